package com.google.ads.mediation;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Forwards every ad event to the adapter's f, passing the adapter itself. f must be set before any
 * event arrives, since it is called without a check.
 */
public final class h implements RewardedVideoAdListener {

    public final AbstractAdViewAdapter a;

    /**
     * Create a new {@link h} object for the {@link AbstractAdViewAdapter} object given.
     *
     * @param adapter The adapter object.
     */
    public h(AbstractAdViewAdapter adapter) {
        this.a = adapter;
    }

    @Override
    public final void onRewardedVideoAdClosed() {
        this.a.f.onAdClosed(this.a);
        // Cleared only after f has been told, so g_2.onAdMetadataChanged() does nothing from then on.
        this.a.e = null;
    }

    @Override
    public final void onRewardedVideoAdFailedToLoad(int code) {
        this.a.f.onAdFailedToLoad(this.a, code);
    }

    @Override
    public final void onRewardedVideoAdLoaded() {
        this.a.f.onAdLoaded(this.a);
    }

    @Override
    public final void onRewardedVideoAdLeftApplication() {
        this.a.f.onAdLeftApplication(this.a);
    }

    @Override
    public final void onRewardedVideoAdOpened() {
        this.a.f.onAdOpened(this.a);
    }

    @Override
    public final void onRewarded(RewardItem item) {
        this.a.f.onRewarded(this.a, item);
    }

    @Override
    public final void onRewardedVideoStarted() {
        this.a.f.onVideoStarted(this.a);
    }

    @Override
    public final void onRewardedVideoCompleted() {
        this.a.f.onVideoCompleted(this.a);
    }
}
