// Stand-in for AdMob's IAdLoaderBuilder and the IAdLoader it builds: a load delivers a native ad on the main looper.
package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.ads.AdRequest;

public class au1 {

    private final String adUnitId;
    private x1 loadedListener;
    private us1 adListener;
    private i options;

    public au1(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(x1 listener) throws RemoteException {
        loadedListener = listener;
    }

    public void a(us1 listener) throws RemoteException {
        adListener = listener;
    }

    public void a(i options) throws RemoteException {
        this.options = options;
    }

    public a_2 O0() throws RemoteException {
        return new a_2(loadedListener);
    }

    public static class a_2 {

        private final x1 loadedListener;

        a_2(x1 loadedListener) {
            this.loadedListener = loadedListener;
        }

        /**
         * Ignores the request and ad unit and posts one fixed ad, where AdMob fetches an ad over
         * the network.
         */
        public void a(AdRequest request) {
            if (loadedListener == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loadedListener.a.onUnifiedNativeAdLoaded(new o1("Sponsored", "Ad"));
                }
            });
        }
    }
}
