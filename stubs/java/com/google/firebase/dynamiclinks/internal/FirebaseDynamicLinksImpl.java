// Stand-in for FirebaseDynamicLinksImpl.
package com.google.firebase.dynamiclinks.internal;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

public class FirebaseDynamicLinksImpl extends FirebaseDynamicLinks {
    public static final FirebaseDynamicLinksImpl INSTANCE = new FirebaseDynamicLinksImpl();

    public final Api googleApi = new Api();
    /** AnalyticsConnector: none here. */
    public final Object analytics = null;

    private FirebaseDynamicLinksImpl() {
    }

    /** GoogleApi: runs a call on the main looper. */
    public static final class Api {
        /**
         * Ignores the method code and runs the call locally on the main looper, not through Google
         * Play services.
         */
        public Task<PendingDynamicLinkData> a(int method, GetDynamicLinkImpl call) {
            TaskCompletionSource<PendingDynamicLinkData> source = new TaskCompletionSource<>();
            new Handler(Looper.getMainLooper()).post(() -> call.doExecute(source));
            return source.getTask();
        }
    }
}
