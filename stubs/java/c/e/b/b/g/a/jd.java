// Stand-in for AdMob's RewardedVideoAd implementation: a load reports loaded, a show plays through its callbacks.
package c.e.b.b.g.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import c.e.b.b.a.d_2;
import c.e.b.b.a.t.b_2;
import c.e.b.b.a.t.c_2;

public class jd implements b_2 {

    /** When >= 0, the next load fails with this error code; set only by a test. */
    public static int failNextLoadWith = -1;

    private c_2 listener;
    private boolean loaded;

    public synchronized void a(c_2 listener) {
        this.listener = listener;
    }

    public void a(String adUnitId, d_2 request) {
        final int errorCode = failNextLoadWith;
        failNextLoadWith = -1;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                c_2 l = listener;
                if (l == null) {
                    return;
                }
                if (errorCode >= 0) {
                    l.b(errorCode);
                } else {
                    loaded = true;
                    l.C();
                }
            }
        });
    }

    public void a() {
        if (!loaded) {
            return;
        }
        loaded = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                c_2 l = listener;
                if (l == null) {
                    return;
                }
                l.B();
                l.n();
                l.a(new gd());
                l.onRewardedVideoCompleted();
                l.z();
            }
        });
    }

    public synchronized void a(Context context) {
        listener = null;
        loaded = false;
    }
}
