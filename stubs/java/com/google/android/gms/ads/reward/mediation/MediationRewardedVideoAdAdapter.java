// Stand-in for AdMob's MediationRewardedVideoAdAdapter.
package com.google.android.gms.ads.reward.mediation;

public interface MediationRewardedVideoAdAdapter {
}
