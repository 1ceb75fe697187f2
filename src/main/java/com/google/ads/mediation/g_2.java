package com.google.ads.mediation;

import android.os.Bundle;

import com.google.android.gms.ads.reward.AdMetadataListener;

public final class g_2 extends AdMetadataListener {

    /**
     * The adapter object.
     */
    public final AbstractAdViewAdapter a;

    /**
     * Create a new {@link g_2} object
     * for the {@link AbstractAdViewAdapter} object given.
     *
     * @param adapter The adapter object.
     */
    public g_2(AbstractAdViewAdapter adapter) {
        this.a = adapter;
    }

    @Override
    public final void onAdMetadataChanged() {
        // Does nothing unless both e and f are set. Once h.onRewardedVideoAdClosed() clears e, this returns early every
        // time.
        if (this.a.e != null && this.a.f != null) {
            Bundle bundle = this.a.e.a.a();
            this.a.f.a(bundle);
        }
    }
}
