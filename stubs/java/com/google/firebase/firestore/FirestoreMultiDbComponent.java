// Stand-in for Firestore's FirestoreMultiDbComponent.
package com.google.firebase.firestore;

public class FirestoreMultiDbComponent {
    private final FirebaseFirestore firestore = new FirebaseFirestore();

    /**
     * This stub ignores databaseId and returns one shared instance. Firestore keeps a separate
     * instance for each database id.
     */
    public FirebaseFirestore get(String databaseId) {
        return firestore;
    }
}
