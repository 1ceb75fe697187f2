// Stand-in for AdMob's NativeAdOptionsParcel.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.formats.NativeAdOptions;

public class i {

    public final NativeAdOptions a;

    public i(NativeAdOptions options) {
        this.a = options;
    }
}
