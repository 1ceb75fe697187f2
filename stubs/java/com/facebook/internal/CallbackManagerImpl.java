// Stand-in for the Facebook SDK's CallbackManagerImpl: activity-result callbacks by request code.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

public class CallbackManagerImpl implements CallbackManager {
    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    private static final Map<Integer, Callback> staticCallbacks = new HashMap<>();

    public final Map<Integer, Callback> callbacks = new HashMap<>();

    /**
     * This always returns null, because nothing fills the map, unlike the SDK's
     * registerStaticCallback.
     */
    public static synchronized Callback getStaticCallback(Integer requestCode) {
        return staticCallbacks.get(requestCode);
    }
}
