// Stand-in for FirebaseMessaging: records topic subscriptions.
package com.google.firebase.messaging;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<>());

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * This stub only records the topic on the main looper and always succeeds. Firebase sends the
     * subscription to its servers, and that request can fail.
     */
    public Task<Void> subscribeToTopic(String topic) {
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
