// Stand-in for Firestore's util Util.
package com.google.firebase.firestore.util;

import com.google.android.gms.tasks.Continuation;
import com.google.firebase.firestore.FirebaseFirestoreException;

public class Util {
    public static Continuation<Void, Void> voidErrorTransformer() {
        return task -> {
            if (!task.isSuccessful()) {
                Exception e = task.getException();
                throw e instanceof FirebaseFirestoreException ? e : new FirebaseFirestoreException(e.getMessage(), e);
            }
            return null;
        };
    }
}
