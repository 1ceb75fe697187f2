// Stand-in for AdMob's NativeAdOptionsParcel.
package c.e.b.b.g.a;

import com.google.android.gms.ads.formats.NativeAdOptions;

public class i {

    public final NativeAdOptions a;

    public i(NativeAdOptions options) {
        this.a = options;
    }
}
