// Stand-in for AdMob's MobileAds internal singleton: initialisation and the rewarded video ad instance.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class wv1 {

    private static wv1 instance;

    private jd rewardedVideoAd;

    public static synchronized wv1 a() {
        if (instance == null) {
            instance = new wv1();
        }
        return instance;
    }

    public void a(Context context, String appId, OnInitializationCompleteListener listener) {
        // Reports completion at once with an empty status, where AdMob first initialises
        // asynchronously.
        if (listener != null) {
            listener.onInitializationComplete(new InitializationStatus());
        }
    }

    public synchronized RewardedVideoAd a(Context context) {
        if (rewardedVideoAd == null) {
            rewardedVideoAd = new jd();
        }
        return rewardedVideoAd;
    }
}
