// Stand-in for Firestore's Query: equality and greater-than filters over one collection.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.model.DocumentKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseFirestore firestore;
    final String path;
    private final List<Object[]> filters;

    Query(FirebaseFirestore firestore, String path, List<Object[]> filters) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
    }

    public Query whereEqualTo(String field, Object value) {
        return with(field, false, value);
    }

    public Query whereGreaterThan(String field, Object value) {
        return with(field, true, value);
    }

    /**
     * This stub completes at once from the in-memory documents and marks every match ADDED.
     * Firestore's get() resolves asynchronously from the server or the local cache.
     */
    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> docs = new ArrayList<>();
        List<DocumentChange> changes = new ArrayList<>();
        synchronized (FirebaseFirestore.LOCK) {
            for (Map.Entry<String, Map<String, Object>> e : run().entrySet()) {
                DocumentSnapshot doc = document(e.getKey(), e.getValue());
                docs.add(doc);
                changes.add(new DocumentChange(DocumentChange.Type.ADDED, doc));
            }
        }
        return FirebaseFirestore.completed(new QuerySnapshot(docs, changes));
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.listen(this, listener);
    }

    private Query with(String field, boolean greater, Object value) {
        List<Object[]> more = new ArrayList<>(filters);
        more.add(new Object[] {field, greater, value});
        return new Query(firestore, path, more);
    }

    DocumentSnapshot document(String id, Map<String, Object> data) {
        return new DocumentSnapshot(firestore, new DocumentKey(path, id), data);
    }

    /** The matching documents (copies), by the greater-than fields and then by id; call under FirebaseFirestore.LOCK. */
    LinkedHashMap<String, Map<String, Object>> run() {
        List<Map.Entry<String, Map<String, Object>>> found = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : FirebaseFirestore.documents(path).entrySet()) {
            if (matches(e.getValue())) {
                found.add(e);
            }
        }
        found.sort((x, y) -> {
            for (Object[] f : filters) {
                if ((Boolean) f[1]) {
                    int c = compare(x.getValue().get(f[0]), y.getValue().get(f[0]));
                    if (c != 0) {
                        return c;
                    }
                }
            }
            return x.getKey().compareTo(y.getKey());
        });
        LinkedHashMap<String, Map<String, Object>> result = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Object>> e : found) {
            result.put(e.getKey(), new HashMap<>(e.getValue()));
        }
        return result;
    }

    private boolean matches(Map<String, Object> data) {
        for (Object[] f : filters) {
            if (!data.containsKey(f[0])) {
                return false;
            }
            Object v = data.get(f[0]);
            boolean comparable = comparable(v, f[2]);
            if ((Boolean) f[1]) {
                if (!comparable || compare(v, f[2]) <= 0) {
                    return false;
                }
            } else if (comparable ? compare(v, f[2]) != 0 : !java.util.Objects.equals(v, f[2])) {
                return false;
            }
        }
        return true;
    }

    private static boolean comparable(Object a, Object b) {
        return (a instanceof Number && b instanceof Number) || (a instanceof String && b instanceof String);
    }

    private static int compare(Object a, Object b) {
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        if (integral(a) && integral(b)) {
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
    }

    private static boolean integral(Object n) {
        return n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte;
    }
}
