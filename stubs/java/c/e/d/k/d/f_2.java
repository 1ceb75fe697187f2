// Stand-in for FirebaseDynamicLinksImpl.
package c.e.d.k.d;

import android.os.Handler;
import android.os.Looper;

import c.e.d.k.b_2;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class f_2 extends c.e.d.k.a_2 {
    public static final f_2 INSTANCE = new f_2();

    public final Api a = new Api();
    /** AnalyticsConnector: none here. */
    public final Object b = null;

    private f_2() {
    }

    /** GoogleApi: runs a call on the main looper. */
    public static final class Api {
        public Task<b_2> a(int method, j call) {
            TaskCompletionSource<b_2> source = new TaskCompletionSource<>();
            new Handler(Looper.getMainLooper()).post(() -> call.a(source));
            return source.getTask();
        }
    }
}
