// Stand-in for Firestore's ListenerRegistrationImpl.
package c.e.d.m.h0;

import c.e.d.m.r;

public class h0 implements r {
    private final Runnable remove;

    public h0(Runnable remove) {
        this.remove = remove;
    }

    /** remove */
    public void a() {
        remove.run();
    }
}
