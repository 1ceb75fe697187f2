// Stand-in for the Spotlight tour library's OnSpotlightStateChangedListener: onEnded() when the tour has ended.
package com.takusemba.spotlight;

public interface OnSpotlightStateChangedListener {
    void onEnded();
}
