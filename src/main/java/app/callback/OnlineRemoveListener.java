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

public class OnlineRemoveListener implements OnCompleteListener<z> {

    public final CompetitionActivity activity;

    public OnlineRemoveListener(final CompetitionActivity containerActivity)
    {
        activity = containerActivity;
    }

    @Override
    public void onComplete(Task<z> task)
    {
        if(task.isSuccessful())
        {
            z onlineStats = task.getResult();
            List<c.e.d.m.g_2> onlineUsers = onlineStats.b();
            Log.d(CompetitionActivity.TAG, "online_stats count: " + String.valueOf(onlineUsers.size()));

            if(onlineUsers.size() > 0)
            {
                Map<String, Object> updatedUser = new HashMap<String, Object>();

                updatedUser.put("competition_id", activity.competition.id);
                updatedUser.put("user_id", AppConfig.user.id);
                updatedUser.put("status", false);

                Log.d(CompetitionActivity.TAG, "Updating user");

                c.e.d.m.g_2 userToRemove = onlineUsers.get(0);
                c.e.d.m.j0.g_2 key = userToRemove.b;
                c.e.d.m.l firestore = userToRemove.a;
                if (key == null) {
                    throw new NullPointerException();
                }

                // Parse the update data and write it to the document of the first online entry
                t0 parsedUpdate = firestore.f.a(updatedUser);
                firestore.h.a(parsedUpdate.a(key, c.e.d.m.j0.p.k.a(true))).continueWith(c.e.d.m.m0.m.b, u.b()).addOnCompleteListener(new OnCompleteListener<Void>() {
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
            }
        }
        else
        {
            Log.e(CompetitionActivity.TAG, "get failed with ", task.getException());
        }
    }
}
