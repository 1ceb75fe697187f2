// Stand-in for AdMob's AbstractAdViewAdapter (the fields its rewarded-video listeners use).
package com.google.ads.mediation;

import android.os.Bundle;

import c.e.b.b.g.a.nd;

import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;

public abstract class AbstractAdViewAdapter implements MediationRewardedVideoAdAdapter {

    public a_2 e;
    public nd f;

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
