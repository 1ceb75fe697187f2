// Stand-in for Facebook Audience Network's AudienceNetworkAds (SDK start-up; nothing to set up here).
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
