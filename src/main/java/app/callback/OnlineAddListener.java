package app.callback;

import android.util.Log;

import app.giveaway.client.AppConfig;

import c.e.d.m.h0.t0;
import c.e.d.m.m0.u;
import c.e.d.m.z;

import com.dramebex.app.activity.CompetitionActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineAddListener implements OnCompleteListener<z> {
    public final CompetitionActivity activity;

    public OnlineAddListener(CompetitionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<z> task) {
        if (task.isSuccessful()) {
            List<c.e.d.m.g_2> list = task.getResult().b();
            Log.d(CompetitionActivity.TAG, "online_stats count: " + String.valueOf(list.size()));
            Map<String, Object> statsData = new HashMap<>();
            statsData.put("competition_id", this.activity.competition.id);
            statsData.put("user_id", AppConfig.user.id);
            statsData.put("status", true);
            if (list.size() > 0) {
                Log.d(CompetitionActivity.TAG, "Updating user");
                c.e.d.m.g_2 doc_snapshot = list.get(0);
                // Update the user's existing online_stats document
                c.e.d.m.j0.g_2 documentKey = doc_snapshot.b;
                c.e.d.m.l firestore = doc_snapshot.a;
                if (documentKey == null) {
                    throw new NullPointerException();
                }
                t0 parsedUpdate = firestore.f.a(statsData);
                firestore.h.a(parsedUpdate.a(documentKey, c.e.d.m.j0.p.k.a(true)))
                        .continueWith(c.e.d.m.m0.m.b, u.b())
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        Log.d(CompetitionActivity.TAG, "onComplete");
                        if (task.isSuccessful()) {
                            Log.d(CompetitionActivity.TAG, "successful");
                        } else {
                            Log.e(CompetitionActivity.TAG, "Error: " + task.getException().getMessage());
                        }
                    }
                });
            } else {
                Log.d(CompetitionActivity.TAG, "Adding user");
                this.activity.firestore.a("online_stats")
                        .b(statsData)
                        .addOnCompleteListener(new OnCompleteListener<c.e.d.m.f_2>() {
                            @Override
                            public void onComplete(Task<c.e.d.m.f_2> task) {
                                Log.d(CompetitionActivity.TAG, "onComplete");
                                if(task.isSuccessful()) {
                                    Log.d(CompetitionActivity.TAG, "successful");
                                } else
                                    Log.e(CompetitionActivity.TAG, "Error: " + task.getException().getMessage());
                            }
                        });
            }
        } else {
            Log.e(CompetitionActivity.TAG, "get failed with ", task.getException());
        }
    }
}
