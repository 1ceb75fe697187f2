// Stand-in for AdMob's RewardedVideoAd interface.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAd {
}
