// Stand-in for AdMob's client-API singleton holder and its AdLoader builder factory.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class tt1 {

    public static final tt1 i = new tt1();

    public final a_2 b = new a_2();

    public static class a_2 {
        public au1 a(Context context, String adUnitId, s7 adapterCreator) {
            return new au1(adUnitId);
        }
    }
}
