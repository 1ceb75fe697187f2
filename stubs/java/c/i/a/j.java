// Stand-in for the Spotlight tour library's animator listener: when the overlay has faded in, the first target starts.
package c.i.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class j extends AnimatorListenerAdapter {
    private final l spotlight;

    public j(l spotlight) {
        this.spotlight = spotlight;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        spotlight.startTarget();
    }
}
