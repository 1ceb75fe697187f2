/*
 * Mirrors EarnCmtActivity with a Facebook Audience Network rewarded video. It shows progress,
 * creates the ad for AppConfig.facebookPlacementId, attaches an FbAdListener built on this
 * activity and loads it.
 */
package com.dramebex.app.activity;

import android.os.Bundle;

import app.giveaway.client.AppConfig;
import app.callback.BaseActivity;
import app.callback.FbAdListener;
import app.notify.NotifyUtils;

import com.facebook.ads.RewardedVideoAd;
import com.dramebex.app.R;

public class EarnCmtFbActivity extends BaseActivity {
    public static final String TAG = EarnCmtFbActivity.class.getName();
    public RewardedVideoAd rewardedVideoAd;
    public boolean rewardGranted;
    public boolean isActive = true;
    /**
     * While true, each onCreate shows the placement id as a toast.
     */
    public boolean debugLogging = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn_cmt);

        this.showProgress();

        String isPid = AppConfig.facebookPlacementId;

        if(this.debugLogging) NotifyUtils.showToast("pid: " + isPid, this);

        this.rewardedVideoAd = new RewardedVideoAd(this, isPid);
        FbAdListener adListener = new FbAdListener(this);
        this.rewardedVideoAd.setAdListener(adListener);

        this.rewardedVideoAd.loadAd();
    }

    @Override
    public void onDestroy() {
        this.isActive = false;

        // Destroyed once and nulled, so the null check skips it on any later pass.
        if (this.rewardedVideoAd != null) {
            this.rewardedVideoAd.destroy();
            this.rewardedVideoAd = null;
        }

        super.onDestroy();
    }
}
