// Stand-in for FirebaseApp: the default app, holding the Firestore component.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.firestore.FirestoreMultiDbComponent;

public class FirebaseApp {
    private static FirebaseApp instance;
    private final FirestoreMultiDbComponent firestoreComponent = new FirestoreMultiDbComponent();

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                    + "Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return instance;
    }

    /**
     * Serves only the Firestore component; any other type gives null.
     */
    public <T> T get(Class<T> type) {
        return type == FirestoreMultiDbComponent.class ? type.cast(firestoreComponent) : null;
    }
}
