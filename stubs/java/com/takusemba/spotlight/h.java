// Stand-in for the Spotlight tour library's listener between the overlay view and the tour (an anonymous OnSpotlightListener inside Spotlight, so it keeps its obfuscated name).
package com.takusemba.spotlight;

public class h {
    private final Spotlight spotlight;

    public h(Spotlight spotlight) {
        this.spotlight = spotlight;
    }

    /** The overlay was touched (touched) or asked to go on: end the current target. */
    void a(boolean touched) {
        if (!touched || spotlight.isClosedOnTouchedOutside) {
            spotlight.finishTarget();
        }
    }
}
