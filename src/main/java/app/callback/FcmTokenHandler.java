package app.callback;

import android.util.Log;


import c.e.d.o.v0;

import com.dramebex.app.activity.HomeActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class FcmTokenHandler implements OnCompleteListener<c.e.d.o.a_2> {
    public final HomeActivity activity;

    public FcmTokenHandler(final HomeActivity containerActivity)
    {
        activity = containerActivity;
    }

    @Override
    public void onComplete(Task<c.e.d.o.a_2> task) {

        if (!task.isSuccessful()) {
            Log.w(HomeActivity.TAG, "fcm: getInstanceId failed", task.getException());
            return;
        }

        // Get new Instance ID token
        String token = ((v0) task.getResult()).a;

        String msg = "fcm: Token: " + token;
        Log.d(HomeActivity.TAG, msg);

        activity.registerToken(token);
        activity.subscribeToCommonNotifications();
    }
}
