// Stand-in for FirebaseAuth: anonymous sign-in only.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private volatile User currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    /**
     * Always succeeds without contacting Firebase Auth, setting a new user on the main looper.
     */
    public Task<AuthResult> signInAnonymously() {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            currentUser = new User();
            source.setResult(new AuthResult());
        });
        return source.getTask();
    }

    /** FirebaseUser */
    public static final class User {
    }
}
