// Stand-in for AdMob's RewardedVideoAd implementation: a load reports loaded, a show plays through its callbacks.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class jd implements RewardedVideoAd {

    /** When >= 0, the next load fails with this error code; set only by a test. */
    public static int failNextLoadWith = -1;

    private RewardedVideoAdListener listener;
    private boolean loaded;

    public synchronized void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Makes no ad request; the unit ID and request are ignored.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        final int errorCode = failNextLoadWith;
        failNextLoadWith = -1;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RewardedVideoAdListener l = listener;
                if (l == null) {
                    return;
                }
                if (errorCode >= 0) {
                    l.onRewardedVideoAdFailedToLoad(errorCode);
                } else {
                    loaded = true;
                    l.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    /**
     * Fires all show callbacks at once with an empty reward and no video, where AdMob first plays
     * the ad.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RewardedVideoAdListener l = listener;
                if (l == null) {
                    return;
                }
                l.onRewardedVideoAdOpened();
                l.onRewardedVideoStarted();
                l.onRewarded(new RewardItem());
                l.onRewardedVideoCompleted();
                l.onRewardedVideoAdClosed();
            }
        });
    }

    public synchronized void destroy(Context context) {
        listener = null;
        loaded = false;
    }
}
