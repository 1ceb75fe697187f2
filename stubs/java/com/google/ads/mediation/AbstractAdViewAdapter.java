// Stand-in for AdMob's AbstractAdViewAdapter (the fields its rewarded-video listeners use).
package com.google.ads.mediation;

import android.os.Bundle;

import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;

public abstract class AbstractAdViewAdapter implements MediationRewardedVideoAdAdapter {

    public a_2 e;
    public MediationRewardedVideoAdListener f;

    public static class a_2 {
        public final b_2 a = new b_2();
    }

    public static class b_2 {

        private final Bundle metadata = new Bundle();

        public Bundle a() {
            return metadata;
        }
    }
}
