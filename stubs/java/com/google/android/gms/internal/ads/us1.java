// Stand-in for AdMob's AdListener wrapper.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.AdListener;

public class us1 {

    public final AdListener a;

    public us1(AdListener listener) {
        this.a = listener;
    }
}
