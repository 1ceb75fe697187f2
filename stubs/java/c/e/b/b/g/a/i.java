// Stand-in for AdMob's NativeAdOptionsParcel.
package c.e.b.b.g.a;

import c.e.b.b.a.n.c_2;

public class i {

    public final c_2 a;

    public i(c_2 options) {
        this.a = options;
    }
}
