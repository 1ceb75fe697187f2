// Stand-in for Firestore's DocumentReference.
package com.google.firebase.firestore;

import com.google.firebase.firestore.model.DocumentKey;

/**
 * Holds only the key; Firestore's DocumentReference also reads and writes the document.
 */
public class DocumentReference {
    public final DocumentKey key;

    DocumentReference(DocumentKey key) {
        this.key = key;
    }
}
