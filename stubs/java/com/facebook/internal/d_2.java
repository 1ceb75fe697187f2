// Stand-in for the Facebook SDK's CallbackManagerImpl: activity-result callbacks by request code.
package com.facebook.internal;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class d_2 implements c.b.g_2 {
    public interface a_2 {
        boolean a(int resultCode, Intent data);
    }

    private static final Map<Integer, a_2> b = new HashMap<>();

    public final Map<Integer, a_2> a = new HashMap<>();

    public static synchronized a_2 a(Integer requestCode) {
        return b.get(requestCode);
    }
}
