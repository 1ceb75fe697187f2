// Stand-in for Firestore's CollectionReference.
package c.e.d.m;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Map;

public class CollectionReference extends Query {
    CollectionReference(l firestore, String path) {
        super(firestore, path, new ArrayList<>());
    }

    /** add */
    @SuppressWarnings("unchecked")
    public Task<f_2> b(Object data) {
        return firestore.add(path, (Map<String, Object>) data);
    }
}
