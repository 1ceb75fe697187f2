// Stand-in for the Spotlight tour library's OnSpotlightStateChangedListener: a() when the tour has ended.
package com.takusemba.spotlight;

public interface OnSpotlightStateChangedListener {
    void a();
}
