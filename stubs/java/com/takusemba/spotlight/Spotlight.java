// Stand-in for the Spotlight tour library's Spotlight: the tour's settings and its targets in order.
package com.takusemba.spotlight;

import android.app.Activity;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.ViewGroup;

import com.takusemba.spotlight.target.SimpleTarget;
import com.takusemba.spotlight.target.Target;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class Spotlight {
    public static WeakReference<SpotlightView> i;
    private static WeakReference<Activity> context;

    public ArrayList<? extends Target> a = new ArrayList<>();
    public long b;
    public TimeInterpolator c_4;
    public OnSpotlightStateChangedListener d;
    /** overlay colour resource */
    public int e;
    /** isClosedOnTouchedOutside */
    public boolean f;

    public Spotlight(Activity activity) {
        context = new WeakReference<>(activity);
    }

    /** getContext */
    public static Context b() {
        return context == null ? null : context.get();
    }

    /** getSpotlightView */
    public static SpotlightView c() {
        return i == null ? null : i.get();
    }

    @SuppressWarnings("unchecked")
    void startTarget() {
        SpotlightView view = c();
        if (view == null) return;
        if (a.isEmpty()) {
            finish(view);
            return;
        }
        SimpleTarget target = (SimpleTarget) a.get(0);
        view.a(target);
        if (target.listener != null) target.listener.onStarted(target);
    }

    @SuppressWarnings("unchecked")
    void finishTarget() {
        if (a.isEmpty()) return;
        SimpleTarget target = (SimpleTarget) a.remove(0);
        if (target.listener != null) target.listener.onEnded(target);
        startTarget();
    }

    private void finish(SpotlightView view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        i = null;
        if (d != null) d.onEnded();
    }
}
