// Stand-in for Firestore's Precondition.
package c.e.d.m.j0.p;

public class k {
    public final boolean exists;

    private k(boolean exists) {
        this.exists = exists;
    }

    /** exists */
    public static k a(boolean exists) {
        return new k(exists);
    }
}
