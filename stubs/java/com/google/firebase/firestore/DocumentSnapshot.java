// Stand-in for Firestore's DocumentSnapshot.
package com.google.firebase.firestore;

import com.google.firebase.firestore.model.DocumentKey;

import java.util.HashMap;
import java.util.Map;

public class DocumentSnapshot {
    public final FirebaseFirestore firestore;
    public final DocumentKey key;
    private final Map<String, Object> data;

    DocumentSnapshot(FirebaseFirestore firestore, DocumentKey key, Map<String, Object> data) {
        this.firestore = firestore;
        this.key = key;
        this.data = data;
    }

    /**
     * Copies the map and throws on null data, where Firestore returns null for a missing document.
     */
    public Map<String, Object> getData() {
        return new HashMap<>(data);
    }
}
