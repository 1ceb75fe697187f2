// Stand-in for Firestore's EventListener.
package c.e.d.m;

import com.google.firebase.firestore.FirebaseFirestoreException;

public interface h<T> {
    void a(T value, FirebaseFirestoreException error);
}
