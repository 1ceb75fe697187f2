// Stand-in for AdMob's MobileAds (the rewarded video ad instance).
package com.google.android.gms.ads;

import android.content.Context;

import c.e.b.b.g.a.wv1;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return wv1.a().a(context);
    }
}
