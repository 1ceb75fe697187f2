// Stand-in for FirebaseInstanceId: one token per process.
package com.google.firebase.iid;

import android.os.Handler;
import android.os.Looper;

import c.e.d.o.a_2;
import c.e.d.o.v0;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    /** getInstance */
    public static FirebaseInstanceId l() {
        return INSTANCE;
    }

    /** getInstanceId */
    public Task<a_2> b() {
        TaskCompletionSource<a_2> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> source.setResult(new v0(token)));
        return source.getTask();
    }
}
