/*
 * Shows a progress view and loads a Google Mobile Ads rewarded video, using the test unit or
 * AppConfig.admobVideoId depending on AppConfig.useTestAds. Ad events are handled by a
 * RewardedAdListener built on this activity.
 */
package com.dramebex.app.activity;

import android.os.Bundle;

import app.giveaway.client.AppConfig;
import app.callback.BaseActivity;
import app.callback.RewardedAdListener;

import com.dramebex.app.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class EarnCmtActivity extends BaseActivity {
    public static final String TAG = EarnCmtActivity.class.getName();
    public boolean isActive = true;
    public boolean isPaused = false;
    public RewardedVideoAd rewardedAd;
    public boolean rewardLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn_cmt);

        showProgress();

        // The listener is attached before loadAd, so it receives every callback for this load.
        this.rewardedAd = MobileAds.getRewardedVideoAdInstance(this);
        this.rewardedAd.setRewardedVideoAdListener(new RewardedAdListener(this));

        if(AppConfig.useTestAds) {
            // test ad unit id
            this.rewardedAd.loadAd("ca-app-pub-3940256099942544/5224354917", new AdRequest.Builder().build());
        } else {
            this.rewardedAd.loadAd(AppConfig.admobVideoId,
                    new AdRequest.Builder().build());
        }
    }

    @Override
    public void onDestroy() {
        this.isActive = false;
        // The ad is destroyed and then nulled, so the null check skips it on any later pass.
        if (this.rewardedAd != null) {
            this.rewardedAd.destroy(this);
            this.rewardedAd = null;
        }
        super.onDestroy();
    }
}
