/*
 * Sends one comment to the giveaway server on a worker thread and reports the result back to its
 * CompetitionActivity. The reply's integer "status" picks the path. Any status other than 200 or
 * 700 counts as a refusal: the thread re-enables input and shows a dialog. Status 700, or an empty
 * message, shows the ended dialog. Any other reply shows the comment locally and mirrors it into
 * the Firestore "comments" collection. All view changes are posted with runOnUiThread through
 * small Runnable classes that hold this thread, while activity.isSubmitting and AppConfig.user
 * balances are written directly from here.
 */
package com.dramebex.app.activity;

import android.content.SharedPreferences;
import android.util.Log;

import app.giveaway.client.AppConfig;
import app.giveaway.client.AppPrefs;
import app.giveaway.client.GiveawayApi;
import app.notify.NotifyUtils;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.DocumentReference;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Created and started by CompetitionActivity.sendComment only after it has set isSubmitting and
 * disabled the input, so each instance carries exactly one send.
 */
public class CommentSenderThread extends Thread
{
    public final CompetitionActivity activity;
    /**
     * Already trimmed; it is empty when the countdown hits zero and calls sendComment(false) on a
     * blank input box.
     */
    public final String message;

    public CommentSenderThread(CompetitionActivity activity, String message)
    {
        this.activity   =   activity;
        this.message    =   message;
    }


    @Override
    public void run()
    {
        try {
            // Blocking network call, with both ids sent as strings; a missing key or a network
            // error anywhere below throws and lands in the catch block.
            JSONObject apiRetVal = GiveawayApi.addComment( String.valueOf(AppConfig.user.id),String.valueOf(activity.competition.id),message );
            // Posted as soon as any reply arrives, before the status is inspected, so the
            // keep-comment container goes away on refusals too.
            activity.runOnUiThread(new HideKeepCommentTask(this));
            int retStatus = apiRetVal.getInt("status");
            if (retStatus != 200 && retStatus != 700) {
                // Unblocks sending and re-enables the input, as after a failed send.
                activity.isSubmitting   =   false;
                activity.runOnUiThread(new EnableInputTask(this));
                // 401 shows the blocked message and stores login_blocked = 1 with commit, which
                // writes to disk before returning.
                if (retStatus == 401) {
                    NotifyUtils.showMessageDialog("Your account is blocked, please contact support team", activity, null);
                    AppPrefs appPrefs = new AppPrefs(activity.getApplicationContext());
                    SharedPreferences.Editor editor = appPrefs.prefs.edit();
                    editor.putInt("login_blocked", 1);
                    editor.commit();
                } else NotifyUtils.showMessageDialog(apiRetVal.getString("msg"), activity, null);
                return;
            }
            // Also taken on status 200 when the message is empty, so a blank send at time-out
            // still gets the ended dialog. This path returns without clearing isSubmitting, so
            // later sendComment calls return at once.
            if( retStatus==700 || message.compareTo("") ==0 ) //contest ended
            {
                String msg       =   apiRetVal.getString("msg");
                // The dialog shows the gift image when msg starts with "congratu" in any case.
                activity.runOnUiThread(new ShowEndedDialogTask(this, msg));

                JSONObject userObject =   apiRetVal.getJSONObject("user");
                // The server's remaining comment count and wallet amount replace the global
                // values; the comments-left text is not redrawn here.
                AppConfig.user.count  =   userObject.getInt("comments_left");
                AppConfig.user.amount =   userObject.getDouble("wallet_amount");
                return;
            }

            // Balances are updated before updateCommentsLeftText runs below, so the label shows
            // the count after this send.
            JSONObject userObject           =   apiRetVal.getJSONObject("user");
            AppConfig.user.count  =   userObject.getInt("comments_left");
            AppConfig.user.amount =   userObject.getDouble("wallet_amount");
            if( message.compareTo("") !=0 )
            {
                String   username        =   AppConfig.user.label;
                int competitionId             =   activity.competition.id;
                int userId                    =   AppConfig.user.id;

                // Adds the sent text as a local row and clears the input on the UI thread.
                activity.runOnUiThread(new ShowSentCommentTask(this));

                // Both calls post their work to the UI thread, which is why they can be made from
                // this worker thread.
                CompetitionActivity.refreshHelpTextStatic( activity );
                activity.updateCommentsLeftText();
                activity.isSubmitting   =   false;

                // The server's id for the new comment becomes server_comment_id, the field the
                // live listener filters on with whereGreaterThan(lastCommentId).
                int serverCommentId     =   apiRetVal.getInt("comment_id");
                Log.d(CompetitionActivity.TAG, "server_comment_id: " + String.valueOf(serverCommentId));

                // Keys match what CompetitionActivity.startCommentsListener reads back from each
                // added document.
                Map<String, Object> data = new HashMap<>();
                data.put("user_id", AppConfig.user.id);
                data.put("competition_id", activity.competition.id);
                data.put("comment_text", message);
                data.put("user_name", AppConfig.user.label);
                data.put("profile_pic_url", AppConfig.user.note);
                data.put("server_comment_id", serverCommentId);

                // The Firestore write is asynchronous and its outcome is only logged; the thread
                // returns without waiting, and isSubmitting is already false.
                Task<DocumentReference> taskAddComment = activity.firestore.collection("comments").add(data);
                    taskAddComment.addOnSuccessListener(new OnSuccessListener() {


                            @Override
                            public void onSuccess(Object result) {
                                DocumentReference documentReference = (DocumentReference) result;
                                Log.d(CompetitionActivity.TAG, "firedb: DocumentSnapshot added with ID: " + documentReference.key.path.getLastSegment());
                            }
                        });

                // The failure callback is pinned to the main-thread executor; a failed write
                // leaves the local row on screen.
                taskAddComment.addOnFailureListener(TaskExecutors.MAIN_THREAD, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(CompetitionActivity.TAG, "firedb: Error adding document", e);
                    }
                });


            }
            else {
                activity.isSubmitting   =   false;
            }
        }
        catch( Exception ne )
        {
            // Any exception, including a missing JSON key, clears isSubmitting and re-enables the
            // input so the user can try again.
            activity.isSubmitting   =   false;
            Log.e(CompetitionActivity.TAG, "Exception: " + ne.getMessage());
            NotifyUtils.showMessageDialog("Please check your internet connection.", activity, null);
            activity.runOnUiThread(new EnableInputTask(this));
        }
    }
}
