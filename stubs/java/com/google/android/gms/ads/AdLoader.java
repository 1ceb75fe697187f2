// Stand-in for AdMob's AdLoader.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.au1;

public class AdLoader {

    private final au1.a_2 loader;

    public AdLoader(Context context, au1.a_2 loader) {
        // The context is ignored.
        this.loader = loader;
    }

    public void loadAd(AdRequest request) {
        loader.a(request);
    }
}
