// Stand-in for AdMob's UnifiedNativeAd implementation.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class o1 extends UnifiedNativeAd {

    public final a_2 a;
    private final String headline;

    public o1(String headline, String body) {
        this.headline = headline;
        this.a = new a_2(body);
    }

    @Override
    public String getHeadline() {
        return headline;
    }

    public static class a_2 {

        private final String body;

        a_2(String body) {
            this.body = body;
        }

        public String v() throws RemoteException {
            return body;
        }
    }
}
