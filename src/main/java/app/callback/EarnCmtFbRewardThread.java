/*
 * Background thread that asks the giveaway server to credit one comment reward for AppConfig.user
 * and reports the result on EarnCmtFbActivity. It does nothing unless the activity's isActive flag
 * is set. The progress indicator is shown before the request and hidden in every branch, including
 * the exception path. On status 200 the server's comments_left and wallet_amount are copied into
 * the shared user object. A 401 status also stores login_blocked as 1 in AppPrefs.
 */
package app.callback;

import android.util.Log;

import app.giveaway.client.AppConfig;
import app.giveaway.client.AppPrefs;
import app.giveaway.client.GiveawayApi;
import app.notify.NotifyUtils;

import com.dramebex.app.activity.EarnCmtFbActivity;

import java.util.Date;

import org.json.JSONObject;


public class EarnCmtFbRewardThread extends Thread {
    public final EarnCmtFbActivity activity;

    public EarnCmtFbRewardThread(final EarnCmtFbActivity containerActivity)
    {
        activity = containerActivity;
    }

    @Override
    public void run()
    {
        if(activity.isActive) {
            activity.showProgress();
            try {
                // The request sends the current epoch milliseconds as a decimal string, together
                // with the user id.
                long tsLong = new Date().getTime();
                String ts = String.valueOf(tsLong);
                JSONObject response = GiveawayApi.earnComment(String.valueOf(AppConfig.user.id), ts);
                // If the status field is missing, this throws and control goes to the catch, so
                // the user sees the connection message.
                int status = response.getInt("status");
                if (status == 200) {
                    JSONObject user = response.getJSONObject("user");
                    // Server values replace the local ones outright, so the toast shows the
                    // server's count and not a locally incremented one.
                    AppConfig.user.count = user.getInt("comments_left");
                    AppConfig.user.amount = user.getDouble("wallet_amount");

                    activity.hideProgress();

                    NotifyUtils.showToast("You have now " + String.valueOf(AppConfig.user.count) + " comments", activity);

                } else if (status == 401) {
                    activity.hideProgress();
                    NotifyUtils.showMessageDialog("Your account is blocked, please contact support team", activity, null);

                    AppPrefs prefs = new AppPrefs(activity.getApplicationContext());

                    prefs.setPrefInt("login_blocked", 1);
                } else {
                    activity.hideProgress();
                    // If the response has no msg field, getString throws and the catch shows the
                    // connection message instead.
                    NotifyUtils.showMessageDialog(response.getString("msg"), activity, null);
                }
            } catch (Exception ex) {
                activity.hideProgress();
                Log.e(EarnCmtFbActivity.TAG, "Exception: " + ex.getMessage());

                NotifyUtils.showMessageDialog("Please check your internet connection.", activity, null);
            }
        }
    }
}
