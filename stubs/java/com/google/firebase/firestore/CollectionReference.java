// Stand-in for Firestore's CollectionReference.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Map;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, new ArrayList<>());
    }

    /**
     * Only maps work; Firestore also accepts POJOs.
     */
    @SuppressWarnings("unchecked")
    public Task<DocumentReference> add(Object data) {
        return firestore.add(path, (Map<String, Object>) data);
    }
}
