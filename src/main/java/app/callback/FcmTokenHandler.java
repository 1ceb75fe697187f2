package app.callback;

import android.util.Log;

import app.core.util.log.LogHelper;

import c.e.d.o.v0;

import com.dramebex.app.activity.HomeActivity;

public class FcmTokenHandler implements c.e.b.b.l.c_2<c.e.d.o.a_2> {
    public final HomeActivity activity;

    public FcmTokenHandler(final HomeActivity containerActivity)
    {
        activity = containerActivity;
    }

    @Override
    public void a(c.e.b.b.l.f_2<c.e.d.o.a_2> task) {

        if (!task.d()) {
            Log.w(HomeActivity.TAG, "fcm: getInstanceId failed", task.a());
            return;
        }

        // Get new Instance ID token
        String token = ((v0) task.b()).a;

        String msg = LogHelper.concat("fcm: Token: ", token);
        Log.d(HomeActivity.TAG, msg);

        activity.registerToken(token);
        activity.subscribeToCommonNotifications();
    }
}
