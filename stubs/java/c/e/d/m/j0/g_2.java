// Stand-in for Firestore's DocumentKey.
package c.e.d.m.j0;

public class g_2 {
    public final ResourcePath b;

    public g_2(String collection, String id) {
        this.b = new ResourcePath(collection + "/" + id);
    }

    public static final class ResourcePath {
        public final String path;

        ResourcePath(String path) {
            this.path = path;
        }

        /** getLastSegment */
        public String h() {
            return path.substring(path.lastIndexOf('/') + 1);
        }
    }
}
