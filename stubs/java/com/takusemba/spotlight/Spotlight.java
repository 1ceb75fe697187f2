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
    public static WeakReference<SpotlightView> spotlightViewWeakReference;
    private static WeakReference<Activity> contextWeakReference;

    public ArrayList<? extends Target> targets = new ArrayList<>();
    public long duration;
    public TimeInterpolator animation;
    public OnSpotlightStateChangedListener spotlightListener;
    /** overlay colour resource */
    public int overlayColor;
    public boolean isClosedOnTouchedOutside;

    public Spotlight(Activity activity) {
        contextWeakReference = new WeakReference<>(activity);
    }

    public static Context getContext() {
        return contextWeakReference == null ? null : contextWeakReference.get();
    }

    public static SpotlightView getSpotlightView() {
        return spotlightViewWeakReference == null ? null : spotlightViewWeakReference.get();
    }

    @SuppressWarnings("unchecked")
    void startTarget() {
        SpotlightView view = getSpotlightView();
        if (view == null) return;
        if (targets.isEmpty()) {
            finish(view);
            return;
        }
        // Through this cast, only SimpleTarget works in this stub. The library's Spotlight takes
        // any Target.
        SimpleTarget target = (SimpleTarget) targets.get(0);
        view.turnUp(target);
        if (target.listener != null) target.listener.onStarted(target);
    }

    @SuppressWarnings("unchecked")
    void finishTarget() {
        if (targets.isEmpty()) return;
        SimpleTarget target = (SimpleTarget) targets.remove(0);
        if (target.listener != null) target.listener.onEnded(target);
        startTarget();
    }

    /**
     * This stub removes the overlay at once. The library plays a fade-out before the tour ends.
     */
    private void finish(SpotlightView view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        spotlightViewWeakReference = null;
        if (spotlightListener != null) spotlightListener.onEnded();
    }
}
