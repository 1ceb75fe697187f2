// Stand-in for Firestore's UserData.ParsedUpdateData.
package c.e.d.m.h0;

import c.e.d.m.j0.g_2;
import c.e.d.m.j0.p.k;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class t0 {
    private final Map<String, Object> data;

    public t0(Map<String, Object> data) {
        this.data = new HashMap<>(data);
    }

    /** toMutationList */
    public List<Mutation> a(g_2 key, k precondition) {
        return Collections.singletonList(new Mutation(key, data, precondition));
    }

    /** A field update of one document. */
    public static final class Mutation {
        public final g_2 key;
        public final Map<String, Object> data;
        public final k precondition;

        Mutation(g_2 key, Map<String, Object> data, k precondition) {
            this.key = key;
            this.data = data;
            this.precondition = precondition;
        }

        public String collection() {
            return key.b.path.substring(0, key.b.path.lastIndexOf('/'));
        }

        public String id() {
            return key.b.h();
        }
    }
}
