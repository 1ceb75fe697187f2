// Stand-in for Firestore's FirestoreMultiDbComponent.
package c.e.d.m;

public class n {
    private final l firestore = new l();

    /** get(databaseId) */
    public l a(String databaseId) {
        return firestore;
    }
}
