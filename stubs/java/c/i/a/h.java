// Stand-in for the Spotlight tour library's listener between the overlay view and the tour.
package c.i.a;

public class h {
    private final l spotlight;

    public h(l spotlight) {
        this.spotlight = spotlight;
    }

    /** The overlay was touched (touched) or asked to go on: end the current target. */
    void a(boolean touched) {
        if (!touched || spotlight.f) {
            spotlight.finishTarget();
        }
    }
}
