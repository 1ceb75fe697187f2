// Stand-in for AdMob's OnUnifiedNativeAdLoadedListener wrapper.
package c.e.b.b.g.a;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class x1 {

    public final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener a;

    public x1(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.a = listener;
    }
}
