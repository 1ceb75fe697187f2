/*
 * Runs the screen for one competition: a live comment feed, a countdown, sending comments, online
 * user counts, a winners dialog, a first-run tour and a rewarded video ad. onCreate reads the
 * Competition from the intent, then starts a thread that loads the first page of comments and,
 * while the activity is active, pulls older pages every three seconds. It also starts a one-second
 * Timer that counts endTime down on the UI thread and registers Firestore listeners for online
 * stats. The comments Vector is shared by the loader thread, the live Firestore listener,
 * CommentSenderThread and the list adapter. The newest id on the first page sets where the live
 * listener starts. isSubmitting stops sends from overlapping, and onDestroy clears isActive,
 * cancels the timer and removes both listeners.
 */
package com.dramebex.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.giveaway.client.AppConfig;
import app.giveaway.client.AppPrefs;
import app.giveaway.client.CommentAdapter;
import app.giveaway.client.GiveawayApi;
import app.callback.BaseActivity;
import app.callback.CommentTourListener;
import app.callback.EarnCommentTourListener;
import app.callback.OnlineAddListener;
import app.callback.OnlineRemoveListener;
import app.callback.OnlineStatsListener;
import app.giveaway.dialog.ContestDialog;
import app.giveaway.model.Competition;
import app.giveaway.model.KeyValuePair;
import app.giveaway.model.Notification;
import app.giveaway.model.PrizeImage;
import app.notify.NotifyUtils;
import app.notify.RoundRectMarker;

import com.dramebex.app.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirestoreMultiDbComponent;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.takusemba.spotlight.OnSpotlightStateChangedListener;
import com.takusemba.spotlight.Spotlight;
import com.takusemba.spotlight.SpotlightView;
import com.takusemba.spotlight.h;
import com.takusemba.spotlight.j;
import com.takusemba.spotlight.shape.Circle;
import com.takusemba.spotlight.target.SimpleTarget;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Must be started with a serializable Competition under the "competition" extra, as
 * showWinnersDialog does when it opens another competition.
 */
public class CompetitionActivity extends BaseActivity {

    public static final String TAG = CompetitionActivity
            .class.getName();

    /**
     * The contest counts as ended wherever status equals "ended" or endTime is zero or less; the
     * timer lowers endTime by one per tick.
     */
    public Competition competition;
    public ListView commentsListView;
    public TextView commentsLeftText            =   null;
    public TextView competitionNameText         =   null;
    public TextView remainingTimeText           =   null;
    public EditText commentInput;
    public CommentAdapter commentAdapter       =   null;
    public Timer countdownTimer;
    /**
     * Countdown value at or below which the hurry-up sound plays; hurryUpPlayed limits it to one
     * play per screen.
     */
    public int hurryUpSeconds                  =   20;
    public boolean hurryUpPlayed               =   false;
    /**
     * Read by the comment loader loop after each sleep and cleared in onDestroy, which stops
     * further page requests.
     */
    public boolean isActive                    =   true;
    /**
     * True until the live comments listener handles its first successful event; added documents in
     * that first snapshot are not put on the list.
     */
    public boolean isInitialLoad;
    /**
     * Assigned in the constructor, so it is ready before onCreate uses it.
     */
    public FirebaseFirestore     firestore;
    public RewardedVideoAd rewardedAd;
    public ListenerRegistration             onlineStatsListener;
    public ListenerRegistration             commentsListener;
    /**
     * Shown with onlineUsers as "online / total" by updateOnlineStats.
     */
    public int totalOnlineUsers                =   0;
    public int onlineUsers                     =   0;
    /**
     * Shared by loader threads, the listener callback and the UI thread. Older pages are inserted
     * at the front and new comments appended, so the last element is the newest; HelpTextUpdater
     * relies on that.
     */
    public List<PrizeImage> comments           =   new Vector<>();
    /**
     * Id of the last comment on the first page; the live listener only receives documents whose
     * server_comment_id is greater than this.
     */
    public int lastCommentId                   =   0;
    /**
     * Page last requested. It starts at 1 and loadPreviousComments increments it before each
     * request, so the pages go 2, 3 and so on. refreshCommentList scrolls to the bottom only while
     * it is still 1.
     */
    public int                     pageNumber                  =   1;
    /**
     * Set on the UI thread by sendComment and cleared by CommentSenderThread; while true,
     * sendComment returns at once.
     */
    public boolean                 isSubmitting                =   false;
    /**
     * Refilled by loadWinners on a worker thread and read by showWinnersDialog on the UI thread.
     */
    public List<Notification> winners                          = new Vector<>();
    /**
     * Passed to a new CompetitionActivity when the winners dialog's open button is pressed.
     */
    public Competition winnersCompetition                      = null;
    /**
     * When true, every rewarded-ad callback also shows a toast with its name.
     */
    public boolean isDebugMode                                 =   false;


    /**
     * Looks up the Firestore component of the default FirebaseApp at construction, before
     * onCreate, and throws if no default app exists.
     */
    public CompetitionActivity() {

        FirebaseApp defaultApp = FirebaseApp.getInstance();
        if (defaultApp == null) {
            throw new IllegalStateException(
                    "You must call FirebaseApp.initializeApp first.");
        }
        Preconditions.checkNotNull(defaultApp,
                "Provided FirebaseApp must not be null.");

        FirestoreMultiDbComponent tmp = defaultApp.get(FirestoreMultiDbComponent.class);
        Preconditions.checkNotNull(tmp,
                "Firestore component is not present.");

        // Picks the database named "(default)" from the multi-database component.
        firestore = tmp.get("(default)");
        isInitialLoad = true;


    }

    /**
     * Counts one more online user and returns the count before the increment.
     */
    public static int incrementOnlineUsers(CompetitionActivity activity) {
        // With onlineUsers at 3 this returns 3 and leaves the field at 4.
        return activity.onlineUsers++;
    }

    public static void showTourFor(CompetitionActivity activity) {
        activity.showTour();
    }

    public static void startRewardedAdsFor(CompetitionActivity activity) {
        activity.startRewardedAds();
    }

    /**
     * Touches a view, so it must run on the UI thread; HideKeepCommentTask posts it there.
     */
    public static void hideKeepCommentContainer(CompetitionActivity activity) {
        activity.findViewById(R.id.keepcommentlastcontainer).setVisibility(View.GONE);
    }

    /**
     * Can be called from a worker thread because updateHelpText only posts HelpTextUpdater to the
     * UI thread; CommentSenderThread calls it after a send.
     */
    public static void refreshHelpTextStatic(CompetitionActivity activity) {
        activity.updateHelpText();
    }

    /**
     * Called when the activity is starting.
     * @param savedInstanceState A Bundle containing information about the activity
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_competition);

        // Every later step dereferences competition, so a missing extra fails here on the first
        // field access.
        competition =
                (Competition) getIntent().getSerializableExtra("competition");

        commentsListView = (ListView)findViewById(R.id.listcomments);
        commentsLeftText = (TextView)findViewById(R.id.txtcommentsleft);
        competitionNameText = (TextView)findViewById(R.id.txtcompetitionname);

        remainingTimeText = (TextView)findViewById(R.id.txtremainingtime);
        commentInput = (EditText)findViewById(R.id.txtcomment);
        View btnsendcomment = findViewById(R.id.btnsendcomment);
        btnsendcomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCommentClick(v);
            }
        });

        commentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action is consumed by returning true, but only IME_ACTION_NONE
                // triggers a send.
                if( actionId == EditorInfo.IME_ACTION_NONE ) sendCommentClick(null);
                return true;
            }
        });

        // An already finished contest never shows the keep-comment container.
        if( competition.status.compareTo("ended") ==0 || competition.endTime<=0 )
        {
            findViewById(R.id.keepcommentlastcontainer).setVisibility(View.GONE);
        }

        // Swaps the input and send button for the ended panel when the contest is already over.
        updateEndedViews();



        // The adapter wraps the same comments list, so additions from any thread appear once
        // notifyDataSetChanged runs on the UI thread.
        commentAdapter = new CommentAdapter(this, R.layout.layout_competition_comment, comments);
        commentsListView.setAdapter(commentAdapter);

        AppPrefs appPrefs = new AppPrefs(getApplicationContext());
        // The ad is loaded at once when the tour count is already 1, the same condition under
        // which showTour returns without showing anything.
        if( appPrefs.getTourShownCount("competition") == 1) {
            startRewardedAds();
        }

        // Loads page 1, and only if it produced any comments, keeps requesting older pages every
        // three seconds. It stops when the activity is destroyed, when a page adds nothing, or
        // when the list reaches 400. The cap is checked after each whole page, so the list can end
        // up one page past 400.
        Thread loadCommentsThread = new Thread() {
            @Override
            public void run() {
                loadInitialComments();
                if( comments.size()>0 )
                {
                    Log.d(TAG,"comments.size()>0");
                    int retVal = 0;
                    do {
                        try {
                            // The sleep comes before each older-page request and an interrupt is
                            // ignored, so the loop keeps its three-second pace.
                            Thread.sleep(3000);
                        } catch (Exception ne) {
                        }
                        // Checked again after the sleep so that a destroyed activity makes no
                        // further requests; retVal then stays as before and the loop condition
                        // ends it.
                        if (isActive) {
                            retVal = loadPreviousComments();
                            Log.d(TAG, "x returned: " + String.valueOf(retVal));
                        }
                    } while (isActive && retVal > 0 && comments.size() < 400);

                }
            }
        };
        loadCommentsThread.start();




        // Sets the initial text before the timer's first tick, which comes 50 ms later.
        remainingTimeText.setText(AppConfig.formatRemainingTime(competition.endTime));

        countdownTimer = new Timer();
        // Fires after 50 ms and then every 1000 ms; each tick posts its work to the UI thread, so
        // endTime and the views are only changed there.
        countdownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Status may be set to "ended" elsewhere; the screen then stops the
                        // countdown and shows the ended views without sending a final comment.
                        if( competition.status.compareTo("ended")==0 )
                        {
                            remainingTimeText.setText("COMPLETED");
                            commentInput.setEnabled(false);
                            countdownTimer.cancel();
                            findViewById(R.id.keepcommentlastcontainer).setVisibility(View.GONE);
                            updateEndedViews();
                        }
                        else {
                            // For example, at endTime 21 this tick makes it 20, which meets
                            // hurryUpSeconds and plays the sound once.
                            competition.endTime -= 1;
                            // At zero the screen shuts the countdown down and sends whatever text
                            // remains without the empty check; if a send is still in flight,
                            // sendComment returns and nothing more is sent.
                            if (competition.endTime <= 0) {
                                remainingTimeText.setText("COMPLETED");
                                commentInput.setEnabled(false);
                                countdownTimer.cancel();
                                findViewById(R.id.keepcommentlastcontainer).setVisibility(View.GONE);
                                updateEndedViews();

                                //submit last comment
                                sendComment(false);
                            } else {
                                remainingTimeText.setText(AppConfig.formatRemainingTime(competition.endTime));
                                if (!hurryUpPlayed && competition.endTime <= hurryUpSeconds) {
                                    try {
                                        MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.hurryup);
                                        // The player is released when playback completes. If
                                        // create or start throws, hurryUpPlayed stays false and
                                        // the next tick tries again.
                                        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                            @Override
                                            public void onCompletion(MediaPlayer player) {
                                                player.release();
                                            }
                                        });
                                        mp.start();
                                        hurryUpPlayed = true;
                                    } catch (Exception ne) {
                                        Log.e(TAG, "Exception in play hurryup file: " + ne.getMessage());
                                    }
                                }
                            }
                        }
                    }
                });
            }
        },50,1000);

        // The soft keyboard is forced open only when the contest is not marked ended.
        if( competition.status.compareTo("ended")==0 )
        {
            commentInput.setEnabled(false);
        }
        else {
            Log.d(TAG,"handleKeyboardSettings");
            try {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } catch (Exception ne) {
                Log.e(TAG, "kb: Exception: " + ne.getMessage());
            }
        }

        Log.d(TAG,"listenForOnlineStats");
        // Keeps a live query on this competition's online_stats documents; the registration is
        // kept so onDestroy can remove it.
        onlineStatsListener = firestore.collection("online_stats")
                .whereEqualTo("competition_id", competition.id).addSnapshotListener(new OnlineStatsListener(this));


        Log.d(TAG,"addToOnlineStats");
        // One-shot query for this user's online_stats entry in this competition; OnlineAddListener
        // gets the completed task.
        firestore.collection("online_stats")
                .whereEqualTo("competition_id",competition.id)
                .whereEqualTo("user_id",AppConfig.user.id)
                .get().addOnCompleteListener(new OnlineAddListener(this));



    }




    /**
     * Loads a rewarded video for AppConfig.admobVideoId and shows it as soon as it loads. Both the
     * loaded and failed-to-load callbacks call hideProgress; the other callbacks only log, or show
     * a toast in debug mode.
     */
    public final void startRewardedAds()
    {
        rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        RewardedVideoAdListener listener = new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLeftApplication() {
                Log.e(TAG,"admob: onRewardedVideoAdLeftApplication");
                if( isDebugMode )
                    NotifyUtils.showToast("onRewardedVideoAdLeftApplication", CompetitionActivity.this);
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Log.d(TAG,"admob: onRewardedVideoAdOpened");
                if( isDebugMode )
                    NotifyUtils.showToast("onRewardedVideoAdOpened", CompetitionActivity.this);
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                Log.d(TAG,"admob: onRewardedVideoAdLoaded");
                if( isDebugMode )
                    NotifyUtils.showToast("onRewardedVideoAdLoaded",  CompetitionActivity.this);
                hideProgress();
                // Showing from the loaded callback means the ad appears with no further user step
                // once loading finishes.
                rewardedAd.show();
            }

            @Override
            public void onRewarded(RewardItem reward) {
                Log.d(TAG,"admob: onRewarded");
                if( isDebugMode )
                    NotifyUtils.showToast("onRewarded",  CompetitionActivity.this);
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                Log.e(TAG, "admob: onRewardedVideoAdFailedToLoad: " + String.valueOf(errorCode));
                if( isDebugMode )
                    NotifyUtils.showToast("onRewardedVideoAdFailedToLoad: "+String.valueOf(errorCode), CompetitionActivity.this);
                hideProgress();
            }

            @Override
            public void onRewardedVideoStarted() {
                Log.d(TAG,"admob: onRewardedVideoStarted");
                if( isDebugMode )
                    NotifyUtils.showToast("onRewardedVideoStarted", CompetitionActivity.this);
            }

            @Override
            public void onRewardedVideoCompleted() {
                Log.d(TAG,"admob: onRewardedVideoCompleted");
                if( isDebugMode )
                    NotifyUtils.showToast("onRewardedVideoCompleted", CompetitionActivity.this);
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Log.e(TAG,"admob: onRewardedVideoAdClosed");
                if( isDebugMode )
                    NotifyUtils.showToast("onRewardedVideoAdClosed", CompetitionActivity.this);
            }
        };

        rewardedAd.setRewardedVideoAdListener(listener);
        rewardedAd.loadAd(AppConfig.admobVideoId, new AdRequest.Builder().build());
        boolean tourEnabled = AppConfig.tourEnabled;
    }




    /**
     * Perform any final cleanup before an activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cleared first so that the loader thread, when it wakes, makes no more requests.
        isActive = false;
        countdownTimer.cancel();
        if( commentsListener !=null)
        {
            Log.d(TAG,"trying to unregister comments listener");
            commentsListener.remove();
            Log.d(TAG,"comments listener removed");
        }
        if( onlineStatsListener !=null)
        {
            Log.d(TAG,"trying to unregister online listener");
            onlineStatsListener.remove();
            Log.d(TAG,"online listener removed");
        }

        // The shared list is emptied before the adapter is cleared.
        comments.clear();
        commentAdapter.clear();




        Log.e(TAG,"removeFromOnlineStats");
        // Repeats the per-user online_stats query from onCreate and hands the result to
        // OnlineRemoveListener.
        firestore.collection("online_stats")
                .whereEqualTo("competition_id",competition.id)
                .whereEqualTo("user_id",AppConfig.user.id)
                .get().addOnCompleteListener(new OnlineRemoveListener(this));
    }

    /**
     * Called when the activity resumes a paused state.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the global AppConfig.user.count each time the screen comes back to the front.
        updateCommentsLeftText();
    }

    public void earnCommentClick(View view)
    {
        Log.d(TAG,"earnCommentClick");
        // Passes false, whereas the no-coins dialog's button passes true.
        showEarnCommentDialog(false);
    }

    /**
     * Runs on the loader thread. It requests page pageNumber (1 on the first call) and appends
     * each comment in server order. If that page is not empty, it records the newest id and starts
     * the live listener. It then refreshes the list, the help image and the tour. A non-200 status
     * returns before any of that, with 401 also storing login_blocked = 1, and any exception shows
     * the connection dialog.
     */
    public void loadInitialComments()
    {
        {
            try {
                JSONObject apiRetVal    =   GiveawayApi.getComments(AppConfig.user.id, competition.id, pageNumber);
                int retStatus           =   apiRetVal.getInt("status");
                if (retStatus != 200) {
                    if (retStatus == 401) {
                        NotifyUtils.showMessageDialog("Your account is blocked, please contact support team", this, null);
                        AppPrefs appPrefs = new AppPrefs(getApplicationContext());
                        SharedPreferences.Editor editor = appPrefs.prefs.edit();
                        editor.putInt("login_blocked", 1);
                        editor.commit();
                    } else NotifyUtils.showMessageDialog(apiRetVal.getString("msg"), this, null);
                    return;
                }
                JSONArray list = apiRetVal.getJSONArray("comments");
                for (int x = 0; x < list.length(); x++) {
                    JSONObject singleObject = list.getJSONObject(x);
                    PrizeImage comment = new PrizeImage();
                    comment.id = singleObject.getInt("id");
                    comment.userId = singleObject.getInt("user_id");
                    comment.competitionId = singleObject.getInt("competition_id");
                    comment.text = singleObject.getString("comment_text");
                    String commentDt=    singleObject.getString("comment_dt");
                    comment.userName = singleObject.getString("user_name");
                    comment.profilePicUrl = singleObject.getString("profile_pic_url");
                    comments.add(comment);
                }

                // With an empty first page, no live listener starts here and the paging loop in
                // onCreate does not run.
                if( pageNumber ==1 && comments.size()>0 ) {
                    // If the last comment has id 120, the live query asks for server_comment_id
                    // greater than 120.
                    lastCommentId = comments.get(comments.size() - 1).id;
                    startCommentsListener();
                }
                refreshCommentList();
                runOnUiThread(new HelpTextUpdater(this));
                // Queued after HelpTextUpdater; showTour sizes its marker from commentInput's
                // current width and height.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showTour();
                    }
                });
            } catch (Exception ne) {
                NotifyUtils.showMessageDialog("Please check your internet connection.", this, null);
            }
        }
    }

    /**
     * Returns how many comments the page added. It returns 0 on a non-200 status, an exception or
     * an empty page, and the onCreate loop stops on 0. pageNumber advances even when the request
     * fails.
     */
    public int loadPreviousComments()
    {
        int retVal  =   0;
        try {
            pageNumber++;
            JSONObject apiRetVal = GiveawayApi.getComments(AppConfig.user.id, competition.id, pageNumber);

            int retStatus = apiRetVal.getInt("status");
            if (retStatus != 200) {
                if (retStatus == 401) {
                    NotifyUtils.showMessageDialog("Your account is blocked, please contact support team", this, null);
                    AppPrefs appPrefs = new AppPrefs(getApplicationContext());
                    appPrefs.setPrefInt("login_blocked", 1);
                } else NotifyUtils.showMessageDialog(apiRetVal.getString("msg"), this, null);
                return 0;
            }

            JSONArray list = apiRetVal.getJSONArray("comments");


            for (int x = 0; x < list.length(); x++) {
                JSONObject singleObject = list.getJSONObject(x);
                PrizeImage comment = new PrizeImage();
                comment.id = singleObject.getInt("id");
                comment.userId = singleObject.getInt("user_id");
                comment.competitionId = singleObject.getInt("competition_id");
                comment.text = singleObject.getString("comment_text");
                String commentDt =  singleObject.getString("comment_dt");
                comment.userName = singleObject.getString("user_name");
                comment.profilePicUrl = singleObject.getString("profile_pic_url");
                // Item x goes to index x, so the page keeps its order ahead of the existing entries.
                comments.add(x, comment);
                retVal++;
            }
            {
                refreshCommentList();
            }
        } catch (Exception ne) {
            NotifyUtils.showMessageDialog("Please check your internet connection.", this, null);
        }
        return retVal;

    }

    /**
     * Saves the list's scroll state before notifying the adapter. While pageNumber is 1 it jumps
     * to the last row; after older pages have been inserted it restores the saved state instead.
     */
    public void refreshCommentList()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Parcelable state = commentsListView.onSaveInstanceState();
                commentAdapter.notifyDataSetChanged();
                if( pageNumber <=1 ) commentsListView.setSelection(commentAdapter.getCount() - 1);
                else commentsListView.onRestoreInstanceState(state);
            }
        });
    }

    /**
     * Builds one row per winner into the dialog's container, showing the name, the ordinal
     * position from AppConfig.getOrdinal and the amount.
     */
    public void showWinnersDialog()
    {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ContestDialog dialog    =   new ContestDialog(CompetitionActivity.this,R.layout.layout_dialog_winners) {
                    @Override
                    public void onOpenContestClick(View view) {
                        dismiss();

                        Intent intent = new Intent(CompetitionActivity.this, CompetitionActivity.class);
                        intent.putExtra("competition",winnersCompetition);
                        CompetitionActivity.this.startActivity(intent);

                    }
                };
                ViewGroup cont  =   dialog.getCompetitionsContainer();
                LayoutInflater inflater = getLayoutInflater();
                for( int i=0;i<winners.size();i++ )
                {
                    Notification winner     =   winners.get(i);
                    View winnerView         =   inflater.inflate(R.layout.layout_winner, cont,false);
                    ((TextView)winnerView.findViewById(R.id.txtwinnername)).setText(winner.userName);
                    ((TextView)winnerView.findViewById(R.id.txtposition)).setText(AppConfig.getOrdinal(winner.position)+" Position");
                    ((TextView)winnerView.findViewById(R.id.txtprice)).setText("Price Rs"+winner.amount);
                    cont.addView(winnerView);
                }

                dialog.show();
            }
        });
    }

    /**
     * Called from onCreate and from the timer at the end. An ended contest hides the input and
     * send button and shows the ended panel, whose button loads the winners on a new thread; a
     * running contest shows the reverse.
     */
    public final void updateEndedViews()
    {
        View contestEndedCont = findViewById(R.id.competitionendcontainer);
        View btnsendcomment = findViewById(R.id.btnsendcomment);
        if (competition.status.compareTo("ended")==0 || competition.endTime<=0) {
            commentInput.setVisibility(View.GONE);
            btnsendcomment.setVisibility(View.GONE);
            contestEndedCont.setVisibility(View.VISIBLE);
            Button btnshowwinners = (Button) contestEndedCont.findViewById(R.id.btnshowwinners);
            btnshowwinners.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current competition becomes the one the dialog can reopen, and the old
                    // list is cleared on the UI thread before the load starts.
                    winnersCompetition = competition;
                    winners.clear();
                    (new Thread(){
                        @Override
                        public void run() {
                            loadWinners();
                        }
                    }).start();

                }
            });
        }
        else {
            commentInput.setVisibility(View.VISIBLE);
            btnsendcomment.setVisibility(View.VISIBLE);
            contestEndedCont.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the worker thread started by the show-winners button. hideProgress is called on
     * every exit: refusal, success or exception. On success the winners list is replaced and
     * showWinnersDialog posts the dialog to the UI thread.
     */
    public void loadWinners()
    {
        showProgress();
        try {
            JSONObject apiRetVal = GiveawayApi.getWinners(AppConfig.user.id,winnersCompetition.id);
            int retStatus = apiRetVal.getInt("status");
            if (retStatus != 200) {
                hideProgress();
                if (retStatus == 401) {
                    NotifyUtils.showMessageDialog("Your account is blocked, please contact support team", this, null);
                    AppPrefs appPrefs = new AppPrefs(getApplicationContext());
                    appPrefs.setPrefInt("login_blocked", 1);
                } else
                    NotifyUtils.showMessageDialog(apiRetVal.getString("msg"), this, null);
                return;
            }
            JSONArray list = apiRetVal.getJSONArray("winners");
            winners.clear();
            for (int x = 0; x < list.length(); x++) {
                JSONObject singleObject = list.getJSONObject(x);
                Notification winner     =   new Notification();
                singleObject.getInt("id");
                singleObject.getInt("user_id");
                winner.userName         =   singleObject.getString("user_name");
                singleObject.getInt("competition_id");
                winner.amount           =   singleObject.getString("amount");
                winner.position         =   singleObject.getInt("position");
                winners.add(winner);
            }
            showWinnersDialog();
            hideProgress();

        }
        catch (Exception ne)
        {
            hideProgress();
            NotifyUtils.showMessageDialog("Please check your internet connection.", this, null);
        }
    }

    /**
     * Posts to the UI thread, so listener callbacks may call it; with 5 and 12 the label reads "5
     * / 12".
     */
    public final void updateOnlineStats()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run() {

                TextView onlineTextView     =   (TextView) findViewById(R.id.txtonlinestats);
                onlineTextView.setText(String.valueOf(onlineUsers)+" / "+String.valueOf(totalOnlineUsers));
            }
        });
    }

    /**
     * With AppConfig.user.count at 3 the label reads "3 CMT left"; the competition title is set
     * again on each call.
     */
    public void updateCommentsLeftText()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if( commentsLeftText!=null )
                    commentsLeftText.setText(String.valueOf(AppConfig.user.count) + " CMT left");
                competitionNameText.setText(competition.title);
            }
        });
    }

    public final void updateHelpText()
    {
        runOnUiThread(new HelpTextUpdater(this));
    }

    public void sendCommentClick(View view)
    {
        Log.d(TAG,"sendCommentClick");
        // A count of zero or less opens the no-coins dialog instead of sending.
        if( AppConfig.user.count<=0 )
        {
            showNoCoinsDialog();
        }
        else sendComment(true);
    }

    public void showNoCoinsDialog()
    {
        NotifyUtils.showMessageDialog("You don't have enough coins to play further, please earn coins.", this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEarnCommentDialog(true);
            }
        });
    }

    /**
     * Returns at once when the tour count is already 1 or AppConfig.textConfig is null or empty.
     * The pref is written before anything is drawn, so a tour that fails to attach is not retried.
     * Each step is added only when AppConfig has text for it; the comment step marks the input and
     * the earn step marks the earn button.
     */
    public final void showTour()
    {
        AppPrefs appPrefs   = new AppPrefs(getApplicationContext());
        if( appPrefs.getTourShownCount("competition") == 1) return;
        JSONArray tourSteps = AppConfig.textConfig;
        if( tourSteps ==null || tourSteps.length() <=0 ) return;
        String prefKey  =   "tour_shown_"+"competition";
        SharedPreferences.Editor editor = appPrefs.prefs.edit();
        editor.putInt(prefKey, 1);
        editor.commit();

        Spotlight spotlight = new Spotlight(this);
        spotlight.overlayColor = R.color.colorTourBackground;
        spotlight.duration = 1000L;
        spotlight.animation = new DecelerateInterpolator(2.0F);
        ArrayList targets = new ArrayList<>();

        SimpleTarget.Builder sequence2 = new SimpleTarget.Builder(this);
        KeyValuePair step   =   AppConfig.getTourStep("tour_comp_comment");
        if( step !=null ) {
            sequence2.setPoint(commentInput);
            // Marker is 10 px larger than the input in each direction; for a 600 by 120 input it
            // is 610 by 130 with 15 px corner radius.
            int markerWidth = commentInput.getWidth() + 10;
            int markerHeight = commentInput.getHeight() + 10;
            sequence2.shape = new RoundRectMarker(markerWidth, markerHeight, 15.0F);
            sequence2.title = step.key;
            sequence2.description = step.value;
            sequence2.listener = new CommentTourListener(this);
            targets.add(sequence2.build());
        }

        KeyValuePair earnStep   =   AppConfig.getTourStep("tour_comp_earncmt");
        if( earnStep !=null ) {
            SimpleTarget.Builder sequence3 = new SimpleTarget.Builder(this);
            sequence3.setPoint(findViewById(R.id.btncompearncomment));
            sequence3.shape = new Circle(120.0F);
            sequence3.title = earnStep.key;
            sequence3.description = earnStep.value;
            sequence3.listener = new EarnCommentTourListener(this);
            targets.add(sequence3.build());
        }

        spotlight.targets = targets;
        spotlight.isClosedOnTouchedOutside = true;
        spotlight.spotlightListener = new OnSpotlightStateChangedListener() {
            @Override
            public void onEnded() {

            }
        };

        // attach the tour view to the window's decor view and start it
        if (Spotlight.getContext() == null) {
            throw new RuntimeException("context is null");
        }
        // Spotlight.getContext() must be an Activity; the overlay view is added to its window's
        // decor view, so it covers the whole screen.
        View decorView = ((Activity) Spotlight.getContext()).getWindow().getDecorView();
        SpotlightView spotlightView = new SpotlightView(Spotlight.getContext(), spotlight.overlayColor, new h(spotlight));
        Spotlight.spotlightViewWeakReference = new WeakReference<>(spotlightView);
        ((ViewGroup) decorView).addView(spotlightView);
        if (Spotlight.getSpotlightView() != null) {
            Spotlight.getSpotlightView().startSpotlight(spotlight.duration, spotlight.animation, new j(spotlight));
        }
    }

    /**
     * Called on the UI thread by ShowSentCommentTask. It appends the user's own sent text with id
     * 0 and no bitmap, then scrolls to the last row.
     */
    public void addLocalComment(String text)
    {
        PrizeImage comment = new PrizeImage();
        comment.id = 0;
        comment.userName = AppConfig.user.label;
        comment.profilePicUrl = AppConfig.user.note;
        comment.text = text;
        comment.competitionId = competition.id;
        comment.bitmap = null;
        comments.add(comment);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                commentAdapter.notifyDataSetChanged();
                commentsListView.setSelection(commentAdapter.getCount() - 1);
            }

        });
    }

    /**
     * Must run on the UI thread, since it reads and disables commentInput; the send button, the
     * editor action and the timer all call it there. isSubmitting is set before the thread starts,
     * so a second call returns until CommentSenderThread clears it.
     */
    public void sendComment(boolean checkText)
    {
        if( isSubmitting ) return;

        final String fcomment       =   commentInput.getText().toString().trim();
        // With checkText false, as at time-out, an empty trimmed text is still sent.
        if( checkText && fcomment.compareTo("") ==0 )
        {
            NotifyUtils.showToast("Please enter message", this);
            return;
        }
        isSubmitting    =   true;
        commentInput.setEnabled(false);

        Thread submitCommentThread = new CommentSenderThread(this, fcomment);
        submitCommentThread.start();
    }

    @Override
    public void onWalletUpdated()
    {
        Log.d(TAG,"onWalletUpdated");
        // Refreshes the comments-left label whenever the wallet changes.
        updateCommentsLeftText();

    }

    /**
     * Used by the live listener for other users' comments; it appends, then jumps to and
     * smooth-scrolls to the new last row.
     */
    public void addCommentToList(final PrizeImage comment)
    {
        comments.add(comment);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                commentAdapter.notifyDataSetChanged();
                commentsListView.setSelection(commentAdapter.getCount() - 1);
                commentsListView.smoothScrollToPosition((commentAdapter.getCount() - 1));
            }
        });
    }

    /**
     * Called from the loader thread after the first page. It listens only while the contest is
     * running, on comments in this competition with server_comment_id above lastCommentId, and
     * stores the registration for onDestroy.
     */
    public final void startCommentsListener()
    {
        Log.d(TAG,"listenForFireStoreLiveComments");

        try {
            if( competition.status.compareTo("ended")!=0 && competition.endTime>0 ) {
                commentsListener = firestore.collection("comments")
                        .whereEqualTo("competition_id", competition.id).whereGreaterThan("server_comment_id",lastCommentId)
                        .addSnapshotListener(new EventListener() {
                            @Override
                            public void onEvent(Object value, FirebaseFirestoreException e) {
                                QuerySnapshot snapshot = (QuerySnapshot) value;

                                Log.d(TAG,"firedb: onEvent");
                                // A failed event returns before isInitialLoad is cleared, so only
                                // the first successful snapshot is skipped.
                                if (e != null) {
                                    Log.e(TAG, "firedb: Listen failed.", e);
                                    return;
                                } else {
                                    int docsCount = 0;
                                    Log.d(TAG, "firedb: Listen success");
                                    for (
                                            DocumentChange doc : snapshot.getDocumentChanges()) {
                                        Log.d(TAG, "firedb: " + doc.document.getData());
                                        // change type ordinal: 0 added, 1 modified, 2 removed
                                        switch (doc.getType().ordinal()) {
                                            case 0:
                                                Log.d(TAG, "firedb: New comment: " + doc.document.getData());
                                                if (!isInitialLoad) {
                                                    Map<String, Object> map = doc.document.getData();
                                                    PrizeImage comment = new PrizeImage();
                                                    // Values are converted through toString and
                                                    // Integer.valueOf, so numbers that Firestore returns
                                                    // as Long parse too: 42L becomes "42" and then 42.
                                                    comment.userId = Integer.valueOf(map.get("user_id").toString());
                                                    comment.competitionId = Integer.valueOf(map.get("competition_id").toString());
                                                    comment.text = map.get("comment_text").toString();
                                                    comment.profilePicUrl = map.get("profile_pic_url").toString();
                                                    comment.userName = map.get("user_name").toString();
                                                    // The user's own comments are skipped because
                                                    // ShowSentCommentTask already added them locally.
                                                    if ( comment.userId != AppConfig.user.id  ) {
                                                        addCommentToList(comment);
                                                        updateHelpText();
                                                    }
                                                }
                                                break;
                                            case 1:
                                                Log.d(TAG, "firedb: Modified comment: " + doc.document.getData());
                                                break;
                                            case 2:
                                                Log.d(TAG, "firedb: Removed comment: " + doc.document.getData());
                                                break;
                                        }
                                        docsCount++;
                                    }

                                    Log.d(TAG, "firedb: docsCount: " + String.valueOf(docsCount));
                                }
                                // Cleared after the first successful snapshot, so every later
                                // added document is shown.
                                if (isInitialLoad) {
                                    isInitialLoad = false;
                                }
                            }
                        });

            }
            else {
                Log.e(TAG,"competition is ended so not adding comments listener");
            }
        }
        catch (Exception ne)
        {
            Log.e(TAG,"Exception in adding firestore listener: "+ne.getMessage());
            ne.printStackTrace();
        }
    }

    /**
     * Downloads a help-image background into a static AppConfig field so later HelpTextUpdater
     * runs reuse it. Type "winner" uses commentWinnerImgUrl; any other type uses commentNeverGiveUpImgUrl.
     */
    public class BackgroundImageLoader extends Thread{

        public final String TAG = BackgroundImageLoader.class.getName();
        public String type;
        public String imageUrl ;
        public ImageView imageView;
        public BackgroundImageLoader(String type,ImageView imageView,Context context)
        {
            this.type   =   type;
            // Picks the URL at construction; "winner" uses commentWinnerImgUrl and any other type
            // uses commentNeverGiveUpImgUrl.
            if( type.compareTo("winner") ==0 ) imageUrl = AppConfig.commentWinnerImgUrl;
            else imageUrl = AppConfig.commentNeverGiveUpImgUrl;
            Log.d(TAG,"bgimg: "+imageUrl);
            this.imageView      =   imageView;

        }

        @Override
        public void run(){
            final String urldisplay = imageUrl;
            Log.d(TAG,"imageUrl: "+urldisplay);
            // An empty URL ends the thread, and the bundled placeholder set by HelpTextUpdater
            // stays.
            if( urldisplay.compareTo("") ==0 )
            {
                Log.e(TAG,"imageUrl is empty");
                return;
            }
            try {
                URL url = new URL(urldisplay);
                HttpURLConnection connection  = (HttpURLConnection)url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream is = connection.getInputStream();


                // decodeStream returns null for data it cannot decode; the static field then stays
                // null, and the next HelpTextUpdater run starts another download.
                final Bitmap bmp = BitmapFactory.decodeStream( is );
                is.close();
                connection.disconnect();
                // Cached in a static AppConfig field so later HelpTextUpdater runs set the bitmap
                // without downloading.
                if( type.compareTo("winner")==0 ) AppConfig.winnerBitmap = bmp;
                else AppConfig.backgroundBitmap = bmp;
                // The view is updated on the UI thread from the cached field.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if( type.compareTo("winner")==0 ) imageView.setImageBitmap(AppConfig.winnerBitmap);
                        else imageView.setImageBitmap(AppConfig.backgroundBitmap);


                    }
                });

            }
            catch( MalformedURLException ne )
            {
                // Failures are only logged; the placeholder image stays in place.
                Log.e(TAG,"Exception: "+ne.getMessage() );
                ne.printStackTrace();
            }
            catch( IOException ne )
            {
                Log.e(TAG,"Exception: "+ne.getMessage() );
                ne.printStackTrace();
            }

        }
    }
}
