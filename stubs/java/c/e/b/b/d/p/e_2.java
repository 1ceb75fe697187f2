// Stand-in for an R8 grab-bag of gms statics: Tasks.forResult/forException, Preconditions.checkNotNull, ads internal logging.
package c.e.b.b.d.p;

import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class e_2 {

    private static final String TAG = "Ads";

    public static <T> Task<T> e(T result) {
        return Tasks.forResult(result);
    }

    public static <T> Task<T> a(Exception exception) {
        return Tasks.forException(exception);
    }

    public static <T> T b(T reference, Object errorMessage) {
        return Preconditions.checkNotNull(reference, errorMessage);
    }

    public static void d(String msg, Throwable t) {
        Log.w(TAG, msg, t);
    }

    public static void c(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
