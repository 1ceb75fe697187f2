// Stand-in for the Spotlight tour library's Spotlight: the tour's settings and its targets in order.
package c.i.a;

import android.app.Activity;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class l {
    public static WeakReference<m> i;
    private static WeakReference<Activity> context;

    public ArrayList<? extends c.i.a.q.d_2> a = new ArrayList<>();
    public long b;
    public TimeInterpolator c_4;
    public c_2 d;
    /** overlay colour resource */
    public int e;
    /** isClosedOnTouchedOutside */
    public boolean f;

    public l(Activity activity) {
        context = new WeakReference<>(activity);
    }

    /** getContext */
    public static Context b() {
        return context == null ? null : context.get();
    }

    /** getSpotlightView */
    public static m c() {
        return i == null ? null : i.get();
    }

    @SuppressWarnings("unchecked")
    void startTarget() {
        m view = c();
        if (view == null) return;
        if (a.isEmpty()) {
            finish(view);
            return;
        }
        c.i.a.q.b_2 target = (c.i.a.q.b_2) a.get(0);
        view.a(target);
        if (target.listener != null) target.listener.a(target);
    }

    @SuppressWarnings("unchecked")
    void finishTarget() {
        if (a.isEmpty()) return;
        c.i.a.q.b_2 target = (c.i.a.q.b_2) a.remove(0);
        if (target.listener != null) target.listener.b(target);
        startTarget();
    }

    private void finish(m view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        i = null;
        if (d != null) d.a();
    }
}
