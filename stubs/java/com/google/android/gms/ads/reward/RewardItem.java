// Stand-in for AdMob's RewardItem.
package com.google.android.gms.ads.reward;

public class RewardItem {
}
