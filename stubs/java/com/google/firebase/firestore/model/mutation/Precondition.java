// Stand-in for Firestore's Precondition.
package com.google.firebase.firestore.model.mutation;

public class Precondition {
    public final boolean exists;

    private Precondition(boolean exists) {
        this.exists = exists;
    }

    /**
     * This stub carries only the exists flag. Firestore's Precondition can instead hold an update
     * time.
     */
    public static Precondition exists(boolean exists) {
        return new Precondition(exists);
    }
}
