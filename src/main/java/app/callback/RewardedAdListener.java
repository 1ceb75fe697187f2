/*
 * AdMob rewarded-video listener that drives EarnCmtActivity. A loaded ad is shown at once and
 * last_video_ad is recorded. A completed video sets rewardLoaded and, if the activity is active,
 * starts EarnCmtRewardThread to credit the server. Closing the ad finishes the activity. A load
 * failure shows a non-cancelable "Please try again" dialog whose click finishes the activity. The
 * other callbacks only log, with toasts shown only when the activity's isPaused flag is true.
 */
package app.callback;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.giveaway.client.AppPrefs;
import app.giveaway.dialog.BaseDialog;
import app.notify.NotifyUtils;

import com.dramebex.app.R;
import com.dramebex.app.activity.EarnCmtActivity;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Date;

public class RewardedAdListener implements RewardedVideoAdListener {

    public final EarnCmtActivity activity;

    public RewardedAdListener(final EarnCmtActivity containerActivity)
    {
        activity = containerActivity;
    }


    @Override
    public void onRewardedVideoAdOpened() {
        Log.d(EarnCmtActivity.TAG, "admob: onRewardedVideoAdOpened");

        // In this listener, every diagnostic toast is gated on isPaused, not on a debug flag.
        if(activity.isPaused)
        {
            NotifyUtils.showToast("onRewardedVideoAdOpened", activity);
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Log.d(EarnCmtActivity.TAG, "admob: onRewarded");

        if(activity.isPaused)
        {
            NotifyUtils.showToast("onRewarded", activity);
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.d(EarnCmtActivity.TAG, "admob: onRewardedVideoAdLoaded");

        if(activity.isPaused)
        {
            NotifyUtils.showToast("onRewardedVideoAdLoaded", activity);
        }

        // rewardLoaded is cleared when a new ad loads, so a completion flag from an earlier ad
        // does not carry over.
        activity.rewardLoaded = false;

        activity.hideProgress();

        // The ad is shown as soon as it has loaded, so loading and showing are one step for the
        // user.
        activity.rewardedAd.show();

        AppPrefs prefs = new AppPrefs(activity.getApplicationContext());
        Date d = new Date();
        long now = d.getTime();
        // The show time is stored in epoch milliseconds under last_video_ad; commit writes
        // synchronously before the callback returns.
        SharedPreferences.Editor editor = prefs.prefs.edit();
        editor.putLong("last_video_ad", now);
        editor.commit();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

        // The numeric error code from AdMob is logged as it is, without being interpreted.
        Log.e(EarnCmtActivity.TAG, "admob: onRewardedVideoAdFailedToLoad: " + String.valueOf(errorCode));

        if(activity.isPaused)
        {
            NotifyUtils.showToast("onRewardedVideoAdFailedToLoad: " + String.valueOf(errorCode), activity);
        }

        activity.hideProgress();

        BaseDialog dlg = new BaseDialog(activity, R.layout.layout_dialog_msg) {

            @Override
            public void onClick(View v) {
                Log.d(EarnCmtActivity.TAG, "Earn cmt click");
                this.dismiss();
                activity.finish();
            }
        };

        // The dialog is not cancelable, so its onClick is how the user leaves; it dismisses the
        // dialog and finishes the activity.
        dlg.setCancelable(false);

        final TextView txt = dlg.contentView.findViewById(R.id.txtmsg);
        txt.setText("Please try again");
        dlg.show();
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.d(EarnCmtActivity.TAG, "admob: onRewardedVideoStarted");

        if(activity.isPaused)
        {
            NotifyUtils.showToast("onRewardedVideoStarted", activity);
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {

        Log.e(EarnCmtActivity.TAG, "admob: onRewardedVideoAdClosed");

        if(activity.isPaused)
        {
            NotifyUtils.showToast("onRewardedVideoAdClosed", activity);
        }

        // Closing the ad always finishes the activity, even while the reward thread may still be
        // running against it.
        activity.finish();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.e(EarnCmtActivity.TAG, "admob: onRewardedVideoAdLeftApplication");

        if(activity.isPaused)
        {
            NotifyUtils.showToast("onRewardedVideoAdLeftApplication", activity);
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.d(EarnCmtActivity.TAG, "admob: onRewardedVideoCompleted");

        if(activity.isPaused)
        {
            NotifyUtils.showToast("onRewardedVideoCompleted", activity);
        }

        // The flag is set before the isActive check, so it is true even when no server credit
        // follows.
        activity.rewardLoaded = true;

        if(!activity.isActive)
        {
            Log.e(EarnCmtActivity.TAG, "isOnScreen false");
        }
        else
        {
            // A fresh thread credits the reward, and it checks isActive again before contacting
            // the server.
            new EarnCmtRewardThread(activity).start();
        }
    }
}
