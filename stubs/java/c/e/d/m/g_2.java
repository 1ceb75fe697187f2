// Stand-in for Firestore's DocumentSnapshot.
package c.e.d.m;

import java.util.HashMap;
import java.util.Map;

public class g_2 {
    public final l a;
    public final c.e.d.m.j0.g_2 b;
    private final Map<String, Object> data;

    g_2(l firestore, c.e.d.m.j0.g_2 key, Map<String, Object> data) {
        this.a = firestore;
        this.b = key;
        this.data = data;
    }

    /** getData */
    public Map<String, Object> a() {
        return new HashMap<>(data);
    }
}
