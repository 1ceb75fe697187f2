// Stand-in for FirebaseMessaging: records topic subscriptions.
package c.e.d.r;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<>());

    /** getInstance */
    public static a_2 a() {
        return INSTANCE;
    }

    /** subscribeToTopic */
    public Task<Void> a(String topic) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            topics.add(topic);
            source.setResult(null);
        });
        return source.getTask();
    }

    /** The topics subscribed to so far. */
    public Set<String> topics() {
        synchronized (topics) {
            return new LinkedHashSet<>(topics);
        }
    }
}
