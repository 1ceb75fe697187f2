// Stand-in for Firestore's DocumentKey.
package com.google.firebase.firestore.model;

public class DocumentKey {
    public final ResourcePath path;

    /**
     * This stub joins collection and id without checking them. Firestore's DocumentKey needs a
     * path with an even number of segments.
     */
    public DocumentKey(String collection, String id) {
        this.path = new ResourcePath(collection + "/" + id);
    }

    public static final class ResourcePath {
        public final String path;

        ResourcePath(String path) {
            this.path = path;
        }

        public String getLastSegment() {
            return path.substring(path.lastIndexOf('/') + 1);
        }
    }
}
