// Stand-in for Firestore's ListenerRegistration.
package c.e.d.m;

public interface r {
}
