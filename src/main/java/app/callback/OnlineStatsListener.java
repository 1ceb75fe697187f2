/*
 * Listens to snapshots of online_stats and keeps the CompetitionActivity's user counters in step
 * with each document change, then asks the activity to redraw its online stats once per event. An
 * added document always raises totalOnlineUsers and, when its status is true, goes through
 * incrementOnlineUsers. A modified one goes through incrementOnlineUsers when true and lowers
 * onlineUsers when false. A removed one is only logged.
 */
package app.callback;

import android.util.Log;

import com.dramebex.app.activity.CompetitionActivity;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.Map;

public class OnlineStatsListener implements EventListener {
    public final CompetitionActivity activity;

    public OnlineStatsListener(CompetitionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(Object return_obj, FirebaseFirestoreException e) {
        QuerySnapshot snapshots = (QuerySnapshot)return_obj;
        int docCount=0;
        Log.d(CompetitionActivity.TAG, "firedb: onEvent");
        // On a listen error the counters and the display stay untouched.
        if (e != null) {
            Log.e(CompetitionActivity.TAG, "firedb: Listen failed.", e);
            return;
        }
        Log.d(CompetitionActivity.TAG, "firedb: Listen success");

        for (DocumentChange change : snapshots.getDocumentChanges()) {
            Log.d(CompetitionActivity.TAG, "firedb: " + change.document.getData());
            // Change type ordinal: 0 added, 1 modified, 2 removed
            switch (change.getType().ordinal()) {
                case 0:
                    Log.d(CompetitionActivity.TAG, "firedb: New online_stats: " + change.document.getData());
                    Map<String, Object> userData  = change.document.getData();
                    this.activity.totalOnlineUsers++;
                    // status is read through its string form, so a Boolean true or the string
                    // "true" in any letter case counts as online, and anything else as offline.
                    boolean onlineStatus = Boolean.valueOf(userData.get("status").toString());
                    if(onlineStatus) {
                        CompetitionActivity.incrementOnlineUsers(this.activity);
                    }
                    break;
                case 1:
                    Log.d(CompetitionActivity.TAG, "firedb: Modified online_stats: " + change.document.getData());
                    boolean onlineStatus2 = Boolean.valueOf(change.document.getData().get("status").toString());
                    if(onlineStatus2) {
                        CompetitionActivity.incrementOnlineUsers(this.activity);
                    } else
                        this.activity.onlineUsers--;
                    break;
                case 2:
                    Log.d(CompetitionActivity.TAG, "firedb: Removed online_stats: " + change.document.getData());
                    break;
            }
            // docCount counts the changes in this event, not the documents in the collection, and
            // is only logged.
            docCount++;
        }
        // This runs even when the event carried no changes.
        this.activity.updateOnlineStats();
        Log.d(CompetitionActivity.TAG, "firedb: docsCount: " + String.valueOf(docCount));
    }
}
