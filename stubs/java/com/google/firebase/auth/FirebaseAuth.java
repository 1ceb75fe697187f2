// Stand-in for FirebaseAuth: anonymous sign-in only.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import c.e.d.h.c_2;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private volatile User currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** getCurrentUser */
    public User b() {
        return currentUser;
    }

    /** signInAnonymously */
    public Task<c_2> c() {
        TaskCompletionSource<c_2> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            currentUser = new User();
            source.setResult(new c_2());
        });
        return source.getTask();
    }

    /** FirebaseUser */
    public static final class User {
    }
}
