// Stand-in for AdMob's MobileAds (initialisation and the rewarded video ad instance).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.internal.ads.wv1;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        wv1.a().a(context, null, listener);
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return wv1.a().a(context);
    }
}
