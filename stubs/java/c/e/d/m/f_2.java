// Stand-in for Firestore's DocumentReference.
package c.e.d.m;

public class f_2 {
    public final c.e.d.m.j0.g_2 a;

    f_2(c.e.d.m.j0.g_2 key) {
        this.a = key;
    }
}
