// Stand-in for AdMob's OnUnifiedNativeAdLoadedListener wrapper.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class x1 {

    public final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener a;

    public x1(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.a = listener;
    }
}
