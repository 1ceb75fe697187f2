// Stand-in for AdMob's AdMetadataListener.
package com.google.android.gms.ads.reward;

public abstract class AdMetadataListener {
    public abstract void onAdMetadataChanged();
}
