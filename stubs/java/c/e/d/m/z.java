// Stand-in for Firestore's QuerySnapshot.
package c.e.d.m;

import java.util.List;

public class z {
    private final List<g_2> documents;
    private final List<d_2> changes;

    z(List<g_2> documents, List<d_2> changes) {
        this.documents = documents;
        this.changes = changes;
    }

    /** getDocumentChanges */
    public List<d_2> a() {
        return changes;
    }

    /** getDocuments */
    public List<g_2> b() {
        return documents;
    }
}
