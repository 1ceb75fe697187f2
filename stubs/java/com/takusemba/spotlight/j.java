// Stand-in for the Spotlight tour library's animator listener (an anonymous AbstractAnimatorListener inside Spotlight, so it keeps its obfuscated name): when the overlay has faded in, the first target starts.
package com.takusemba.spotlight;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class j extends AnimatorListenerAdapter {
    private final Spotlight spotlight;

    public j(Spotlight spotlight) {
        this.spotlight = spotlight;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        spotlight.startTarget();
    }
}
