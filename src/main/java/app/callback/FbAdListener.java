/*
 * Receives Facebook rewarded-video events for EarnCmtFbActivity and drives its flow. When an ad
 * loads, it is shown at once and its time is recorded. When the video completes, rewardGranted is
 * set and EarnCmtFbRewardThread credits the server. Closing the ad finishes the activity. An error
 * shows a non-cancelable "Please try again" dialog that finishes the activity when clicked. Debug
 * toasts appear only when debugLogging is set.
 */
package app.callback;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;

import app.giveaway.client.AppPrefs;
import app.giveaway.dialog.BaseDialog;
import app.notify.NotifyUtils;

import com.dramebex.app.R;
import com.dramebex.app.activity.EarnCmtFbActivity;


import java.util.Date;

public class FbAdListener implements RewardedVideoAdListener {

    public final EarnCmtFbActivity activity;

    public FbAdListener(final EarnCmtFbActivity containerActivity)
    {
        activity = containerActivity;
    }

    @Override
    public void onRewardedVideoCompleted() {

        Log.d(EarnCmtFbActivity.TAG, "fbad: onRewardedVideoCompleted");

        if(activity.debugLogging)
        {
            NotifyUtils.showToast("onRewardedVideoCompleted", activity);
        }

        // The flag is set before the isActive check, so rewardGranted is true even when no server
        // credit is requested.
        activity.rewardGranted = true;

        if(!activity.isActive)
        {
            Log.e(EarnCmtFbActivity.TAG, "isOnScreen false");
        }
        else
        {
            // A new thread is started for each completion, and the thread checks isActive again
            // before doing any work.
            new EarnCmtFbRewardThread(activity).start();
        }
    }

    @Override
    public void onRewardedVideoClosed() {

        if(activity.debugLogging)
        {
            NotifyUtils.showToast("onRewardedVideoClosed", activity);
        }

        // Closing the ad always ends the activity, whether or not the reward thread has finished;
        // the thread keeps its own reference to the activity.
        activity.finish();
    }

    @Override
    public void onError(Ad ad, AdError adError) {

        Log.e(EarnCmtFbActivity.TAG, "fbad: onError: " + adError.getErrorMessage());

        if(activity.debugLogging)
        {
            NotifyUtils.showToast("onError: " + adError.getErrorMessage(), activity);
        }

        activity.hideProgress();

        BaseDialog dlg = new BaseDialog(activity, R.layout.layout_dialog_msg) {

            @Override
            public void onClick(View v) {
                Log.d(EarnCmtFbActivity.TAG, "Earn cmt click");
                this.dismiss();
                activity.finish();
            }
        };

        // Because the dialog is not cancelable, the user leaves it through onClick, which
        // dismisses it and finishes the activity.
        dlg.setCancelable(false);

        final TextView txt = dlg.contentView.findViewById(R.id.txtmsg);
        txt.setText("Please try again");
        dlg.show();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(EarnCmtFbActivity.TAG, "fbad: onAdLoaded");

        if(activity.debugLogging)
        {
            NotifyUtils.showToast("onAdLoaded", activity);
        }

        // The flag is cleared before the ad is shown, so a value left over from an earlier ad is
        // not counted for this one.
        activity.rewardGranted = false;

        activity.hideProgress();

        activity.rewardedVideoAd.show();

        AppPrefs prefs = new AppPrefs(activity.getApplicationContext());
        Date d = new Date();
        long now = d.getTime();
        // The load time is stored in epoch milliseconds under last_video_ad; commit writes
        // synchronously on the calling thread.
        SharedPreferences.Editor editor = prefs.prefs.edit();
        editor.putLong("last_video_ad", now);
        editor.commit();
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(EarnCmtFbActivity.TAG, "Rewarded video ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(EarnCmtFbActivity.TAG, "Rewarded video ad impression logged!");
    }
}
