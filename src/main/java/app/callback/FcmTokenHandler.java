/*
 * Handles the result of a Firebase instance-ID token request for HomeActivity. On failure it logs
 * a warning and returns, so nothing is registered. On success it passes the token to registerToken
 * and then calls subscribeToCommonNotifications, in that order.
 */
package app.callback;

import android.util.Log;

import com.dramebex.app.activity.HomeActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

public class FcmTokenHandler implements OnCompleteListener<InstanceIdResult> {
    public final HomeActivity activity;

    public FcmTokenHandler(final HomeActivity containerActivity)
    {
        activity = containerActivity;
    }

    @Override
    public void onComplete(Task<InstanceIdResult> task) {

        if (!task.isSuccessful()) {
            Log.w(HomeActivity.TAG, "fcm: getInstanceId failed", task.getException());
            return;
        }

        // Get new Instance ID token
        String token = task.getResult().getToken();

        String msg = "fcm: Token: " + token;
        Log.d(HomeActivity.TAG, msg);

        activity.registerToken(token);
        activity.subscribeToCommonNotifications();
    }
}
