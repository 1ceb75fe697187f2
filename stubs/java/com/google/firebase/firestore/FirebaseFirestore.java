// Stand-in for FirebaseFirestore: a small in-memory store, one per process.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.core.ListenerRegistrationImpl;
import com.google.firebase.firestore.core.UserData.ParsedUpdateData;
import com.google.firebase.firestore.model.DocumentKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class FirebaseFirestore {
    static final Object LOCK = new Object();
    /**
     * Documents live only in process memory, keyed by collection path and then by ID, and are
     * never synced with a Firestore backend.
     */
    private static final Map<String, TreeMap<String, Map<String, Object>>> STORE = new HashMap<>();
    private static final List<Watch> WATCHES = new ArrayList<>();
    private static final Random RANDOM = new Random();
    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    public final Reader f = new Reader();
    public final Client client = new Client();

    FirebaseFirestore() {
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    /** UserDataReader: parses update data. */
    public static final class Reader {
        public ParsedUpdateData parseUpdateData(Map<String, Object> data) {
            return new ParsedUpdateData(data);
        }
    }

    /** FirestoreClient: applies mutations. */
    public static final class Client {
        public Task<Void> write(List<ParsedUpdateData.Mutation> mutations) {
            FirebaseFirestoreException error = null;
            // Every mutation is checked and applied in memory before returning, with no server
            // round trip; one failed existence check applies none of them.
            synchronized (LOCK) {
                for (ParsedUpdateData.Mutation m : mutations) {
                    if (m.precondition.exists != (documents(m.collection()).get(m.id()) != null)) {
                        error = new FirebaseFirestoreException(
                                "NOT_FOUND: No document to update: " + m.key.path.path, null);
                    }
                }
                if (error == null) {
                    for (ParsedUpdateData.Mutation m : mutations) {
                        documents(m.collection()).computeIfAbsent(m.id(), k -> new HashMap<>()).putAll(m.data);
                    }
                    changed();
                }
            }
            final FirebaseFirestoreException failure = error;
            TaskCompletionSource<Void> source = new TaskCompletionSource<>();
            post(() -> {
                if (failure == null) {
                    source.setResult(null);
                } else {
                    source.setException(failure);
                }
            });
            return source.getTask();
        }
    }

    static TreeMap<String, Map<String, Object>> documents(String path) {
        return STORE.computeIfAbsent(path, k -> new TreeMap<>());
    }

    Task<DocumentReference> add(String path, Map<String, Object> data) {
        StringBuilder id = new StringBuilder();
        synchronized (LOCK) {
            // Retries when the ID is already in this store, which Firestore, relying on randomness
            // alone, does not do.
            do {
                id.setLength(0);
                for (int i = 0; i < 20; i++) {
                    id.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
                }
            } while (documents(path).containsKey(id.toString()));
            documents(path).put(id.toString(), new HashMap<>(data));
            changed();
        }
        return completed(new DocumentReference(new DocumentKey(path, id.toString())));
    }

    ListenerRegistration listen(Query query, EventListener<QuerySnapshot> listener) {
        Watch watch = new Watch(query, listener);
        synchronized (LOCK) {
            WATCHES.add(watch);
            watch.update(true);
        }
        return new ListenerRegistrationImpl(() -> {
            synchronized (LOCK) {
                watch.active = false;
                WATCHES.remove(watch);
            }
        });
    }

    private static void changed() {
        for (Watch watch : WATCHES) {
            watch.update(false);
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static <T> Task<T> completed(T result) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        post(() -> source.setResult(result));
        return source.getTask();
    }

    /** One snapshot listener: reports the changes since its last report. */
    private static final class Watch {
        final Query query;
        final EventListener<QuerySnapshot> listener;
        volatile boolean active = true;
        Map<String, Map<String, Object>> seen = new LinkedHashMap<>();

        Watch(Query query, EventListener<QuerySnapshot> listener) {
            this.query = query;
            this.listener = listener;
        }

        void update(boolean first) {
            LinkedHashMap<String, Map<String, Object>> now = query.run();
            List<DocumentChange> changes = new ArrayList<>();
            List<DocumentSnapshot> docs = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> e : seen.entrySet()) {
                if (!now.containsKey(e.getKey())) {
                    changes.add(new DocumentChange(DocumentChange.Type.REMOVED, query.document(e.getKey(), e.getValue())));
                }
            }
            for (Map.Entry<String, Map<String, Object>> e : now.entrySet()) {
                DocumentSnapshot doc = query.document(e.getKey(), e.getValue());
                docs.add(doc);
                Map<String, Object> old = seen.get(e.getKey());
                if (old == null) {
                    changes.add(new DocumentChange(DocumentChange.Type.ADDED, doc));
                } else if (!old.equals(e.getValue())) {
                    changes.add(new DocumentChange(DocumentChange.Type.MODIFIED, doc));
                }
            }
            seen = now;
            if (first || !changes.isEmpty()) {
                QuerySnapshot snapshot = new QuerySnapshot(docs, changes);
                post(() -> {
                    if (active) {
                        listener.onEvent(snapshot, null);
                    }
                });
            }
        }
    }
}
