// Stand-in for AdMob's UnifiedNativeAd and its OnUnifiedNativeAdLoadedListener.
package c.e.b.b.a.n;

public abstract class j {

    public abstract String a();

    public interface b_2 {
        void a(j ad);
    }
}
