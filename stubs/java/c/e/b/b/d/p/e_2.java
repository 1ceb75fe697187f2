// Stand-in for an R8 grab-bag of gms statics: ads internal logging.
package c.e.b.b.d.p;

import android.util.Log;

public final class e_2 {

    private static final String TAG = "Ads";

    public static void d(String msg, Throwable t) {
        Log.w(TAG, msg, t);
    }

    public static void c(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
