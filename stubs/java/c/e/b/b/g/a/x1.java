// Stand-in for AdMob's OnUnifiedNativeAdLoadedListener wrapper.
package c.e.b.b.g.a;

import c.e.b.b.a.n.j;

public class x1 {

    public final j.b_2 a;

    public x1(j.b_2 listener) {
        this.a = listener;
    }
}
