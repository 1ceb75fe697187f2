// Stand-in for Firestore's DocumentChange.
package com.google.firebase.firestore;

/**
 * Exposes the document as a field, without Firestore's getDocument or index getters.
 */
public class DocumentChange {
    public enum Type { ADDED, MODIFIED, REMOVED }

    private final Type type;
    public final DocumentSnapshot document;

    DocumentChange(Type type, DocumentSnapshot document) {
        this.type = type;
        this.document = document;
    }

    public Type getType() {
        return type;
    }
}
