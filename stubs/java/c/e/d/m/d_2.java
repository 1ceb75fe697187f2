// Stand-in for Firestore's DocumentChange.
package c.e.d.m;

public class d_2 {
    public enum Type { ADDED, MODIFIED, REMOVED }

    private final Type type;
    public final g_2 b;

    d_2(Type type, g_2 document) {
        this.type = type;
        this.b = document;
    }

    /** getType */
    public Type a() {
        return type;
    }
}
