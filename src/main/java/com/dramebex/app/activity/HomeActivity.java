/*
 * Runs the home screen of a contest app. It fetches a paged feed from GiveawayApi on worker
 * threads, copies server settings into AppConfig, and appends one card per competition to a
 * horizontal scroller. Every view change is posted back with runOnUiThread, so loadHomeData,
 * joinCompetition and loadWinners are called from plain threads. The competitions and
 * competitionViews lists are filled in the same order, and a one-second Timer reads them by index
 * to count down remaining time and flip cards to ended. A card's button opens a
 * CompetitionActivity, joins the contest through the server, or fetches and shows winners;
 * currentCompetition and endedCompetition carry the chosen card from the click to the worker
 * thread.
 */
package com.dramebex.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import com.dramebex.app.R;
import com.dramebex.app.service.GiveAwayAlarmService;
import com.dramebex.app.ui.CompetitionsHorizontalScrollView;
import app.giveaway.client.AppConfig;
import app.giveaway.client.AppPrefs;
import app.giveaway.client.GiveawayApi;
import app.callback.BaseActivity;
import app.callback.FcmTokenHandler;
import app.giveaway.dialog.ContestDialog;
import app.giveaway.model.Competition;
import app.giveaway.model.Notification;
import app.giveaway.model.Package;
import app.giveaway.model.PlaceholderModel;
import app.notify.NotifyUtils;
import app.notify.ScrollViewListener;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the screen's state in public fields that the UI thread, worker threads and the Timer all
 * read and write; the lists are Vectors, whose individual calls are synchronized.
 */
public class HomeActivity extends BaseActivity {
    public static final String TAG = HomeActivity.class.getName();
    public ViewGroup competitionsContainer;
    /**
     * Every competition loaded so far across all pages, in feed order; index i pairs with index i
     * of competitionViews once that card is inflated, and the countdown timer relies on that
     * pairing.
     */
    public List<Competition> competitions = new Vector<Competition>();
    /**
     * Card views in the order showCompetitions added them; they are added after the matching
     * competitions because inflation is posted to the UI thread, so this list can briefly be
     * shorter.
     */
    public List<View> competitionViews = new Vector<View>();
    public List<TextView> textViews = new Vector<TextView>();
    /**
     * Set to false when a page returns no competitions or a non-200 status; once false, the scroll
     * listener never requests another page.
     */
    public boolean canLoadMore = true;
    /**
     * Set on the UI thread before a page-loading thread starts and cleared by that thread when it
     * ends, so edge scrolls in between start no second load; volatile so the worker's write is
     * seen by the UI thread.
     */
    public volatile boolean loadingMore = false;
    /**
     * The card whose button was last clicked; joinCompetition reads it on a worker thread, so the
     * click handler sets it before starting that thread.
     */
    public Competition currentCompetition = null;
    public TextView walletAmountView;
    public TextView commentsLeftView;
    /**
     * Feed page to request next; page 1 also shows the progress indicator and loads text_config.
     */
    public int page = 1;
    public Timer refreshTimer;
    /**
     * Filled by loadWinners and read by showWinnersDialog for the competition held in
     * endedCompetition.
     */
    public List<Notification> winners = new Vector<Notification>();
    public Competition endedCompetition = null;

    /**
     * Appends a card for each competition in comps to competitionsContainer on the UI thread and
     * adds each card to competitionViews in the same order. An empty list turns off paging and
     * posts nothing. The list is cleared once the cards are built; loadHomeData passes a fresh
     * local list, so the shared competitions list keeps its entries.
     */
    public void showCompetitions(final List<Competition> comps) {
        if (comps.size() <= 0) {
            canLoadMore = false;
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LayoutInflater inflater = getLayoutInflater();
                for (int i = 0; i < comps.size(); i++) {
                    View view = null;
                    Competition comp = comps.get(i);

                    view = inflater.inflate(R.layout.layout_home_competition, competitionsContainer, false);

                    TextView txtremainingtime = (TextView) view.findViewById(R.id.txtremainingtime);

                    TextView txtpremiumcredits = (TextView) view.findViewById(R.id.txtpremiumcredits);
                    LinearLayout premiumdesign_lay = (LinearLayout) view.findViewById(R.id.premiumdesign_lay);
                    Button btnView = (Button) view.findViewById(R.id.btnjoinnow);
                    // joinedCount holds the feed's is_premium flag and maxEntries its
                    // premium_credits (5 when absent); a value of 1 shows the premium strip with
                    // that credit count, and any other value hides it.
                    if(comp.joinedCount==1){
                        premiumdesign_lay.setVisibility(View.VISIBLE);
                        txtpremiumcredits.setText(comp.maxEntries+"");
                    }
                    else {
                        premiumdesign_lay.setVisibility(View.GONE);
                    }
                    // Ended cards get a fixed label; the others start from the current remaining
                    // time, which the timer then refreshes every second.
                    if (comp.status.compareTo("ended") == 0) {
                        txtremainingtime.setText("Completed");
                    } else {
                        txtremainingtime.setText(AppConfig.formatRemainingTime(comp.endTime));
                    }

                    TextView txttagline = (TextView) view.findViewById(R.id.txttagline);
                    txttagline.setText(comp.title);

                    TextView txtdescription = (TextView) view.findViewById(R.id.txtdescription);
                    txtdescription.setText(comp.subtitle);

                    TextView txtprice = (TextView)view.findViewById(R.id.txtprice);
                    txtprice.setText("Price Rs" + comp.description);
                    txtprice.setText("");
                    try {
                        // imageUrl holds the member_price_json string, a JSON array of objects
                        // with member_count and price_amount. For example
                        // [{"member_count":"3","price_amount":"500"}] yields one line,
                        // getOrdinal(1) + " price of Rs500 for 3 member(s)", followed by two line
                        // breaks. Malformed JSON or a missing key is logged and leaves the label
                        // empty.
                        JSONArray member_pricing_json = new JSONArray(comp.imageUrl);
                        String priceStr = "";
                        for (int j = 0; j < member_pricing_json.length(); j++) {
                            JSONObject item = member_pricing_json.getJSONObject(j);
                            String member_count = item.getString("member_count");
                            String price_amount = item.getString("price_amount");
                            priceStr += AppConfig.getOrdinal(j + 1) + " price of " + "Rs" + price_amount + " for " + member_count + " member(s)\r\n\r\n";
                        }
                        txtprice.setText(priceStr);
                    }catch(Exception ex) {
                        Log.e(TAG, "Excpetion in member_price_json: " + ex.getMessage());
                    }

                    // set btnView skin
                    if (comp.status.compareTo("ended") == 0) {
                        btnView.setText("SHOW WINNERS");
                        btnView.setBackgroundResource(R.drawable.button_show_winners);
                    } else {
                        // type holds the feed's joined value; "1" means the user has already
                        // joined, so the button only opens the contest.
                        if (comp.type.compareTo("1") == 0) {
                            btnView.setText("OPEN");
                            btnView.setBackgroundResource(R.drawable.button_open_contest);
                        } else {
                            // For a card the user has not joined, premium cards read JOIN NOW and
                            // the others JOIN FREE; both get the same background.
                            if(comp.joinedCount == 1){
                                btnView.setText("JOIN NOW");
                            }else{
                                btnView.setText("JOIN FREE");
                            }

                            btnView.setBackgroundResource(R.drawable.button_join_now);
                        }
                    }
                    // The tag carries the Competition so the shared click handler can recover it
                    // from the clicked view alone.
                    btnView.setTag(comp);
                    btnView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Log.d(TAG, "onClick");
                            Competition comp = (Competition) view.getTag();
                            currentCompetition = comp;

                            // There are three outcomes. An ended card loads winners on a worker
                            // thread, a joined card opens the contest screen directly, and any
                            // other card sends a join request on a worker thread.
                            if (comp.status.compareTo("ended") == 0) {
                                endedCompetition = comp;
                                new Thread() {
                                    @Override
                                    public void run() {
                                        loadWinners();
                                    }
                                }.start();
                            } else if (comp.type.compareTo("1") == 0) {
                                Intent intent = new Intent(HomeActivity.this, CompetitionActivity.class);
                                intent.putExtra("competition", currentCompetition);
                                startActivity(intent);
                            } else {
                                Button btnView = (Button) view;
                                new Thread() {
                                    @Override
                                    public void run() {
                                        // joinCompetition blocks on the network and opens the
                                        // contest itself on success; setting type to "1"
                                        // afterwards makes a second click open the contest instead
                                        // of joining again.
                                        if (joinCompetition()) {
                                            currentCompetition.type = "1";
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    btnView.setText("OPEN");
                                                }
                                            });
                                        }
                                    }
                                }.start();
                            }
                        }
                    });
                    competitionsContainer.addView(view);
                    competitionViews.add(view);
                }
                comps.clear();
            }
        });
    }

    /**
     * Overrides the BaseActivity hook and re-renders the wallet labels from AppConfig.user.
     */
    @Override
    public void onWalletUpdated() {
        Log.d(TAG, "onUserCommentsRefreshed");
        updateWalletInfo();
    }

    /**
     * Takes the clicked View like a click handler and opens showEarnCommentDialog(false).
     */
    public void earnCommentClick(View view) {
        Log.d(TAG, "earnCommentClick");

        showEarnCommentDialog(false);
    }

    /**
     * Opens the how-to-play page in a custom tab; any exception becomes a toast with its message
     * instead of propagating.
     */
    public void howtoplay(View v) {
        final String url = "https://contest-site.example/how-to/";
        Log.d(TAG, "redirect_url: " + url);
        try {
            NotifyUtils.openCustomTab(url, this);
        } catch (Exception ex) {
            NotifyUtils.showToast("Exception in opening url: " + ex.getMessage(), this);
        }
    }

    /**
     * Builds the winners dialog on the UI thread from the winners list, one row per winner with
     * name, ordinal position and amount. homeActivity captures the activity because inside the
     * Runnable, this refers to the Runnable.
     */
    public void showWinnersDialog() {
        HomeActivity homeActivity = this;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The dialog's open-contest action closes it and opens the screen for whatever
                // endedCompetition holds at click time.
                ContestDialog dialog = new ContestDialog(homeActivity, R.layout.layout_dialog_winners) {
                    @Override
                    public void onOpenContestClick(View view) {
                        dismiss();

                        Intent intent = new Intent(HomeActivity.this, CompetitionActivity.class);
                        intent.putExtra("competition", endedCompetition);
                        startActivity(intent);
                    }
                };

                ViewGroup winnersContainer = dialog.getCompetitionsContainer();
                LayoutInflater inflater = getLayoutInflater();
                for (int i = 0; i < winners.size(); i++) {
                    Notification winner = winners.get(i);
                    View winnerView = inflater.inflate(R.layout.layout_winner, winnersContainer, false);

                    TextView txtwinnername = (TextView) winnerView.findViewById(R.id.txtwinnername);
                    txtwinnername.setText(winner.userName);

                    TextView txtposition = (TextView) winnerView.findViewById(R.id.txtposition);
                    // position is turned into ordinal text, so position 2 shows getOrdinal(2)
                    // followed by " Position".
                    txtposition.setText(AppConfig.getOrdinal(winner.position) + " Position");

                    TextView txtprice = (TextView) winnerView.findViewById(R.id.txtprice);
                    txtprice.setText("Price Rs" + winner.amount);

                    winnersContainer.addView(winnerView);
                }
                dialog.show();
            }
        });
    }

    /**
     * Sends a join request for currentCompetition on the calling thread, which here is always a
     * worker thread because it waits on GiveawayApi. Returns true only on status 200, after
     * updating the user's comments and wallet, subscribing to the competition's push topic and
     * opening CompetitionActivity. Any other status or exception shows a message and returns
     * false.
     */
    public boolean joinCompetition() {

        try {
            String user_id=String.valueOf(AppConfig.user.id);
            String cmp_id=String.valueOf(currentCompetition.id);
            // The progress indicator is hidden right after the call and again in the catch block,
            // so it is dismissed whether the request returns or throws.
            showProgress();
            JSONObject json = GiveawayApi.joinCompetition(user_id,cmp_id);
            hideProgress();
            int status = json.getInt("status");
            if(status == 200) {

                JSONObject user = json.getJSONObject("user");
                AppConfig.user.count = user.getInt("comments_left");
                AppConfig.user.amount = user.getDouble("wallet_amount");
                updateWalletInfo();
                subscribeToCompetitionChannel(currentCompetition);
                Log.d(TAG, "Adding in online channel");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(HomeActivity.this, CompetitionActivity.class);
                        intent.putExtra("competition", currentCompetition);
                        startActivity(intent);
                    }
                });

                return true;
            }
            else {

                // 401 stores the login as blocked. 402 shows the server message with a handler
                // that opens the earn-comment dialog. Any other status only shows the server
                // message.
                switch (status){
                    case 401 :
                        NotifyUtils.showMessageDialog("Your account is blocked, please contact support team", this, null);
                        AppPrefs appPrefs = new AppPrefs(getApplicationContext());
                        // Written to AppPrefs, so the blocked flag is kept in preferences beyond
                        // this screen.
                        appPrefs.setPrefInt("login_blocked", 1);
                        break;
                    case 402 :
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showEarnCommentDialog(false);
                            }
                        };
                        NotifyUtils.showMessageDialog(json.getString("msg"), this, listener);
                        break;
                    default:
                        NotifyUtils.showMessageDialog(json.getString("msg"), this, null);
                        break;
                }
                return false;
            }

        } catch (Exception e) {
            hideProgress();
            Log.e(TAG, "Exception: " + e.getMessage());
            NotifyUtils.showMessageDialog(e.getMessage(), this, null);
        }

        return false;
    }

    /**
     * Fetches feed page number page for the current user on the calling thread and applies it. It
     * stores server settings into AppConfig, then user counts, packages and promoted apps, and
     * appends the page's competitions to competitions before handing them to showCompetitions. It
     * is called from worker threads in onCreate and the scroll listener. Any exception, including
     * a missing required key, shows the internet-connection message and leaves canLoadMore
     * unchanged.
     */
    public void loadHomeData() {
        if (page == 1) {
            showProgress();
        }
        try {
            JSONObject json = GiveawayApi.getHomeFeed(AppConfig.user.id,page);
            int status = json.getInt("status");
            // A non-200 status stops paging for good and shows either the blocked-account message
            // (401) or the server's msg.
            if (status != 200) {
                canLoadMore = false;
                hideProgress();
                if (status == 401) {
                    NotifyUtils.showMessageDialog("Your account is blocked, please contact support team", this, null);
                    AppPrefs appPrefs = new AppPrefs(getApplicationContext());
                    appPrefs.setPrefInt("login_blocked", 1);
                } else {
                    String err_message = json.getString("msg");
                    NotifyUtils.showMessageDialog(err_message, this, null);
                }
                return;
            }
            JSONObject user = json.getJSONObject("user");
            // Keys read with get* are required, so a missing one throws and the whole page is
            // dropped. Keys checked with has() are optional and keep their previous value, except
            // show_watch_video, which falls back to 0.
            JSONObject back_config = json.getJSONObject("back_config");
            AppConfig.minimumWithdrawBalance = back_config.getDouble("minimum_withdraw_balance");
            AppConfig.commentAppUrl = back_config.getString("comment_app_url");
            AppConfig.admobBannerId = back_config.getString("admob_banner_id");
            AppConfig.admobVideoId = back_config.getString("admob_video_id");
            int app_major_version = back_config.getInt("app_major_version");
            AppConfig.commentAppNumComments = back_config.getString("comment_app_num_comments");
            AppConfig.videoWatchComments = back_config.getString("video_watch_comments");
            AppConfig.inappNumComments = "5";
            AppConfig.inappNumComments = back_config.getString("inapp_num_comments");
            AppConfig.inappAmount = back_config.getString("inapp_amount");
            AppConfig.supportEmail = back_config.getString("support_email");
            AppConfig.commentWinnerImgUrl = back_config.getString("comment_winner_img_url");
            AppConfig.commentNeverGiveUpImgUrl = back_config.getString("comment_never_give_up_img_url");
            AppConfig.upiPayeeVpa = back_config.getString("upi_payee_vpa");
            AppConfig.upiPayeeName = back_config.getString("upi_payee_name");
            AppConfig.upiPayeeMerchantCode = back_config.getString("upi_payee_merchant_code");
            AppConfig.upiPayAmount = back_config.getString("upi_pay_amount");

            AppConfig.alarmAd = back_config.getString("alarm_ad");
            AppConfig.afterOpenAppAd = back_config.getString("after_open_app_ad");
            AppConfig.afterJoinCmpAd = back_config.getString("after_join_cmp_ad");
            AppConfig.hoursBeforeVideoAd = back_config.getInt("hours_before_video_ad");
            AppConfig.showWatchVideo = back_config.has("show_watch_video") ? back_config.getInt("show_watch_video") : 0;
            if(back_config.has("facebook_placement_id")){
                AppConfig.facebookPlacementId = back_config.getString("facebook_placement_id");
            }
            if(back_config.has("alarm_native_ad_id")){
                AppConfig.alarmNativeAdId = back_config.getString("alarm_native_ad_id");
            }

            // text_config is read only on the first page, so later pages can omit it.
            if (page == 1) {
                AppConfig.textConfig = json.getJSONArray("text_config");
            }

            // A major version above 1 shows an update alert and finishes the activity when the
            // alert is dismissed. Returning here skips the user counts and competitions, so
            // nothing from this page is displayed.
            if (app_major_version > 1) {
                hideProgress();
                NotifyUtils.showAlertDialog("App version", "Please update to latest version of app", this)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });

                return;
            }

            // update comments count and wallet amount.
            AppConfig.user.count = user.getInt("comments_left");
            AppConfig.user.amount = user.getDouble("wallet_amount");

            // The package list is replaced, not merged, and only when the response includes
            // packages; otherwise the previous list stays.
            if(json.has("packages")) {
                AppConfig.packages.clear();
                JSONArray packages = json.getJSONArray("packages");
                for (int i = 0; i < packages.length(); i++) {
                    JSONObject item = packages.getJSONObject(i);
                    Package pack = new Package();
                    pack.id = item.getInt("id");
                    item.getString("package_title");
                    pack.price = item.getString("package_price");
                    pack.credit = item.getInt("package_credit");
                    item.getString("google_sku");
                    AppConfig.packages.add(pack);
                }
            }

            if(json.has("apps_promote")) {
                AppConfig.appsPromote.clear();
                JSONArray appsPromote = json.getJSONArray("apps_promote");
                for (int i = 0; i < appsPromote.length(); i++) {
                    JSONObject item = appsPromote.getJSONObject(i);
                    PlaceholderModel appPromote = new PlaceholderModel();
                    item.getInt("id");
                    item.getString("app_title");
                    item.getInt("app_credit");
                    item.getString("app_deeplink");
                    item.getString("option_type");
                    item.getString("android_package");
                    AppConfig.appsPromote.add(appPromote);
                }
            }

            // Posted to the UI thread before showCompetitions posts its cards, so the labels show
            // the counts just read before any new cards appear.
            updateWalletInfo();

            JSONArray competitionsArr = json.getJSONArray("competitions");
            List<Competition> newComps = new Vector<Competition>();
            // Each item is mapped onto Competition fields whose names differ from the keys:
            // name→title, description→subtitle, price→description, joined→type,
            // is_premium→joinedCount, member_price_json→imageUrl, and remaining_ts→endTime, which
            // the timer lowers by 1 each second.
            for (int i = 0; i < competitionsArr.length(); i++) {
                JSONObject item = competitionsArr.getJSONObject(i);

                Competition comp = new Competition();
                comp.id = item.getInt("id");
                comp.title = item.getString("name");
                comp.subtitle = item.getString("description");
                item.getString("end_date");
                comp.description = item.getString("price");
                comp.type = item.getString("joined");
                comp.status = item.getString("status");
                comp.endTime = item.getLong("remaining_ts");
                comp.imageUrl = item.getString("member_price_json");
                comp.joinedCount = item.getInt("is_premium");
                comp.maxEntries = item.has("premium_credits") ? item.getInt("premium_credits") : 5;

                // mark ongoing competitions with no remaining time as ended
                if (comp.endTime <= 0 && (comp.status.compareTo("ongoing") == 0)) {
                    comp.status = "ended";
                }

                // Added to the shared list here on the worker thread; the matching view is added
                // later on the UI thread by showCompetitions.
                competitions.add(comp);
                newComps.add(comp);
            }

            showCompetitions(newComps);
            hideProgress();
        } catch (Exception e) {
            hideProgress();
            NotifyUtils.showMessageDialog("Please check your internet connection.", this, null);
        }
    }

    /**
     * Fetches the winners of endedCompetition on the calling worker thread, rebuilds the winners
     * list and then shows the dialog. Non-200 statuses show the blocked-account or server message
     * and leave winners unchanged. An exception shows the internet-connection message.
     */
    public void loadWinners() {
        showProgress();
        try {
            JSONObject json = GiveawayApi.getWinners(AppConfig.user.id,endedCompetition.id);

            int status = json.getInt("status");
            if (status != 200) {
                hideProgress();
                if (status == 401) {
                    NotifyUtils.showMessageDialog("Your account is blocked, please contact support team", this, null);

                    AppPrefs appPrefs = new AppPrefs(getApplicationContext());
                    appPrefs.setPrefInt("login_blocked", 1);
                } else {
                    String err_message = json.getString("msg");
                    NotifyUtils.showMessageDialog(err_message, this, null);
                }
                return;
            }

            JSONArray winnersArr = json.getJSONArray("winners");
            // The list is cleared only after a 200 status and refilled completely before
            // showWinnersDialog posts its Runnable.
            winners.clear();

            for (int i = 0; i < winnersArr.length(); i++) {
                JSONObject item = winnersArr.getJSONObject(i);

                item.getInt("id");
                item.getInt("user_id");
                String user_name = item.getString("user_name");
                item.getInt("competition_id");
                String amount = item.getString("amount");
                int position = item.getInt("position");

                Notification winner = new Notification();
                winner.userName = user_name;
                winner.position = position;
                winner.amount = amount;

                winners.add(winner);
            }

            showWinnersDialog();

            hideProgress();
        } catch (Exception e) {
            hideProgress();
            NotifyUtils.showMessageDialog("Please check your internet connection.", this, null);
        }
    }

    /**
     * Renders AppConfig.user.amount and count into the header labels, for example amount 120.5 and
     * count 3 give "Rs 120.5" and "3 left". It posts to the UI thread, so worker threads can call
     * it, and it needs the views that onCreate looks up. The withdraw button shows only for a
     * positive balance: 0.0 hides it and 0.5 shows it.
     */
    public void updateWalletInfo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                walletAmountView.setText("Rs " + String.valueOf(AppConfig.user.amount));
                commentsLeftView.setText(String.valueOf(AppConfig.user.count) + " left");

                View withdrawView = findViewById(R.id.btnhomewithdraw);
                if (AppConfig.user.amount > 0) {
                    withdrawView.setVisibility(View.VISIBLE);
                } else {
                    withdrawView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sets up the screen in a fixed order. View references come first, because the feed thread
     * started next calls updateWalletInfo and showCompetitions, which use them. Sign-in, ads, the
     * countdown timer, push-token handling and the paging scroll listener follow.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);
        competitionsContainer = findViewById(R.id.competitionscontainer);
        walletAmountView = findViewById(R.id.txtwalletamount);
        commentsLeftView = findViewById(R.id.txtcommentsleft);

        // start service
        startService(new Intent(getApplicationContext(), GiveAwayAlarmService.class));

        // The first page loads on a worker thread because loadHomeData waits on the network.
        new Thread() {
            @Override
            public void run() {
                page = 1;
                loadHomeData();
            }
        }.start(); // Thread

        // If no user is signed in, start Firebase sign-in.
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // Anonymous sign-in runs only when no Firebase user exists; its result is only logged, and
        // nothing here waits for it.
        if (auth.getCurrentUser() == null) {
            Log.d(TAG, "fb: currentUser is null");
            Task<AuthResult> signInTask = auth.signInAnonymously();
            signInTask.addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(Task<AuthResult> task) {
                    Log.d(TAG, "fb: auth onComplete");
                }
            });
            signInTask.addOnFailureListener(TaskExecutors.MAIN_THREAD,
                    new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.e(TAG, "fb: auth onFailure: " + e.getMessage());
                        }
                    });
            Log.d(TAG, "fb: auth started");
        } else {
            Log.e(TAG, "fb: currentUser is not null");
        }

        // Initialize the Mobile Ads SDK.
        OnInitializationCompleteListener onInitializationCompleteListener = new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d(TAG, "admob: onInitializationComplete: " + initializationStatus.toString());
            }
        };

        // Initialization runs asynchronously, and its completion is only logged.
        MobileAds.initialize(this, onInitializationCompleteListener);

        //countdown timer.
        refreshTimer = new Timer();
        // The first run is after 1000 ms, then every 1000 ms. Each run subtracts 1 from endTime of
        // every competition not yet ended, and refreshes its label on the UI thread.
        refreshTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                HomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < competitions.size(); i++) {
                            Competition comp = competitions.get(i);
                            if (comp.status.compareTo("ended") == 0) {
                                continue;
                            }
                            comp.endTime = comp.endTime - 1;
                            // competitionViews can be shorter than competitions while a page's
                            // cards are still waiting to be inflated; those entries still count
                            // down but have no label to refresh yet.
                            if (competitionViews.size() > i) {
                                View view = competitionViews.get(i);
                                TextView txtremainingtime = view.findViewById(R.id.txtremainingtime);
                                txtremainingtime.setText(AppConfig.formatRemainingTime(comp.endTime));

                                // When the count reaches zero, the card switches to ended, so
                                // later ticks skip it and a click on the same Competition loads
                                // winners instead of joining.
                                if (comp.endTime <= 0) {
                                    comp.status = "ended";
                                    competitions.set(i, comp);

                                    // change button
                                    Button btnView = (Button) view.findViewById(R.id.btnjoinnow);
                                    btnView.setText("SHOW WINNERS");
                                    btnView.setBackgroundResource(R.drawable.button_show_winners);
                                }
                            }
                        }
                    }
                });
            }
        }, 1000, 1000);

        Log.d(TAG, "handleFirebaseThings");
        // The instance ID task's completion is handed to FcmTokenHandler, which is given this
        // activity.
        FirebaseInstanceId
                .getInstance()
                .getInstanceId()
                .addOnCompleteListener(new FcmTokenHandler(this));

        CompetitionsHorizontalScrollView scrollView = (CompetitionsHorizontalScrollView) findViewById(R.id.comphorizontalscroll);
        scrollView.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(CompetitionsHorizontalScrollView scrollView,
                                        int x, int y, int oldx, int oldy) {
                // Subtracts the visible right edge from the last child's right edge. For example,
                // right 3000 minus (width 1080 + scrollX 1920) gives 0, the end of the content,
                // and any positive value means more content lies to the right.
                View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
                int diff = (view.getRight() - (scrollView.getWidth() + scrollView.getScrollX()));

                Log.d(TAG, "diff: " + diff);

                // if diff is zero, then the end has been reached
                if (diff == 0 && canLoadMore && !loadingMore) {
                    // A qualifying scroll event, while no page is loading, advances page by one and
                    // fetches it in the background. Appending stops once a page comes back empty or
                    // with a non-200 status.
                    loadingMore = true;
                    new Thread() {
                        @Override
                        public void run() {
                            // page is advanced just before the request, so loadHomeData fetches
                            // the next page.
                            page = page + 1;
                            loadHomeData();
                            // Cleared after loadHomeData returns on success or failure, because
                            // loadHomeData catches its own exceptions.
                            loadingMore = false;
                        }
                    }.start(); // Thread
                }
            }
        });
    }

    /**
     * Cancels the timer so no more ticks post UI work for this activity, then drops the held card
     * views.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        refreshTimer.cancel();
        textViews.clear();
        competitionViews.clear();
    }

    /**
     * Re-renders the wallet labels from AppConfig.user each time the activity returns to the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        updateWalletInfo();
    }

    /**
     * Opens the withdraw screen, passing is_history as the string "0" rather than a number.
     */
    public void withdrawClick(View view) {
        Log.d(TAG, "withdrawClick");

        Intent intent = new Intent(this, WithdrawActivity.class);
        intent.putExtra("is_history", "0");
        startActivity(intent);
    }

    /**
     * Subscribes this device to the competition's FCM topic, named from its id, so id 42 gives
     * giveaway_comp_42. The request is asynchronous and its result is only logged.
     */
    public final void subscribeToCompetitionChannel(Competition competition) {
        Log.d(TAG, "subscribeToCompetitionChannel: " + String.valueOf(competition.id));
        final String topic = "giveaway_comp_" + String.valueOf(competition.id);
        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (!task.isSuccessful()) {
                    Log.e(TAG, "fcm: Error in subscribing to " + topic + ": " + task.getException().getMessage());
                }
                Log.d(TAG, "fcm: Subscribed to " + topic);
            }
        });
    }

    /**
     * Subscribes to three fixed FCM topics, giveaway_common, sticky_notification and
     * giveaway_alarms. Each is a separate asynchronous request with its own logging listener, so
     * one failing does not stop the others.
     */
    public final void subscribeToCommonNotifications() {
        Log.d(TAG, "subscribeToCommonNotifications");
        FirebaseMessaging.getInstance().subscribeToTopic("giveaway_common").addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (!task.isSuccessful()) {
                    Log.e(TAG, "fcm: Error in subscribing to giveaway_common: " + task.getException().getMessage());
                }
                Log.d(TAG, "fcm: Subscribed to giveaway_common");
            }
        });
        FirebaseMessaging.getInstance().subscribeToTopic("sticky_notification").addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (!task.isSuccessful()) {
                    Log.e(TAG, "fcm: Error in subscribing to sticky_notification: " + task.getException().getMessage());
                }
                Log.d(TAG, "fcm: Subscribed to sticky_notification");
            }
        });
        FirebaseMessaging.getInstance().subscribeToTopic("giveaway_alarms").addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (!task.isSuccessful()) {
                    Log.e(TAG, "fcm: Error in subscribing to giveaway_alarms: " + task.getException().getMessage());
                }
                Log.d(TAG, "fcm: Subscribed to giveaway_alarms");
            }
        });
    }

    /**
     * Sends the push token with the current user id to the server on a new thread; any exception
     * is logged and reported with the internet-connection message.
     */
    public final void registerToken(final String token) {
        new Thread() {
            @Override
            public void run() {
                try {
                    GiveawayApi.saveToken(
                            String.valueOf(AppConfig.user.id),
                            token
                    );
                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e.getMessage());
                    NotifyUtils.showMessageDialog("Please check your internet connection.", HomeActivity.this, null);
                }
            }
        }.start(); // Thread
    }
}
