// Stand-in for Facebook Audience Network's RewardedVideoAd: a load reports loaded, a show plays through its callbacks.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedVideoAd implements Ad {
    /** Set by a test only: the next loadAd() reports onError with this message, then it is cleared. */
    public static String failNextLoadWith;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    /**
     * The context and placement id are ignored.
     */
    public RewardedVideoAd(Context context, String placementId) {
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final String failure = failNextLoadWith;
        failNextLoadWith = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) return;
                if (failure != null) {
                    listener.onError(RewardedVideoAd.this, new AdError(1001, failure));
                } else {
                    loaded = true;
                    listener.onAdLoaded(RewardedVideoAd.this);
                }
            }
        });
    }

    public boolean show() {
        if (!loaded || destroyed) return false;
        loaded = false;
        // Nothing is shown here. Impression, completed and closed follow in one posted task, with
        // no click.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) return;
                listener.onLoggingImpression(RewardedVideoAd.this);
                if (destroyed) return;
                listener.onRewardedVideoCompleted();
                if (destroyed) return;
                listener.onRewardedVideoClosed();
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
