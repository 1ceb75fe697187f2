package app.callback;

import android.util.Log;

import c.e.d.m.z;

import com.dramebex.app.activity.CompetitionActivity;
import com.google.firebase.firestore.FirebaseFirestoreException;

import java.util.Map;

public class OnlineStatsListener implements c.e.d.m.h {
    public final CompetitionActivity activity;

    public OnlineStatsListener(CompetitionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object return_obj, FirebaseFirestoreException e) {
        z snapshots = (z)return_obj;
        int docCount=0;
        Log.d(CompetitionActivity.TAG, "firedb: onEvent");
        if (e != null) {
            Log.e(CompetitionActivity.TAG, "firedb: Listen failed.", e);
            return;
        }
        Log.d(CompetitionActivity.TAG, "firedb: Listen success");

        for (c.e.d.m.d_2 change : snapshots.a()) {
            Log.d(CompetitionActivity.TAG, "firedb: " + change.b.a());
            // Change type ordinal: 0 added, 1 modified, 2 removed
            switch (change.a().ordinal()) {
                case 0:
                    Log.d(CompetitionActivity.TAG, "firedb: New online_stats: " + change.b.a());
                    Map<String, Object> userData  = change.b.a();
                    this.activity.totalOnlineUsers++;
                    boolean onlineStatus = Boolean.valueOf(userData.get("status").toString());
                    if(onlineStatus) {
                        CompetitionActivity.incrementOnlineUsers(this.activity);
                    }
                    break;
                case 1:
                    Log.d(CompetitionActivity.TAG, "firedb: Modified online_stats: " + change.b.a());
                    boolean onlineStatus2 = Boolean.valueOf(change.b.a().get("status").toString());
                    if(onlineStatus2) {
                        CompetitionActivity.incrementOnlineUsers(this.activity);
                    } else
                        this.activity.onlineUsers--;
                    break;
                case 2:
                    Log.d(CompetitionActivity.TAG, "firedb: Removed online_stats: " + change.b.a());
                    break;
            }
            docCount++;
        }
        this.activity.updateOnlineStats();
        Log.d(CompetitionActivity.TAG, "firedb: docsCount: " + String.valueOf(docCount));
    }
}
