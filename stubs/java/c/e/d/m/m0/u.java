// Stand-in for Firestore's util Util.
package c.e.d.m.m0;

import com.google.android.gms.tasks.Continuation;
import com.google.firebase.firestore.FirebaseFirestoreException;

public class u {
    /** voidErrorTransformer */
    public static Continuation<Void, Void> b() {
        return task -> {
            if (!task.isSuccessful()) {
                Exception e = task.getException();
                throw e instanceof FirebaseFirestoreException ? e : new FirebaseFirestoreException(e.getMessage(), e);
            }
            return null;
        };
    }
}
