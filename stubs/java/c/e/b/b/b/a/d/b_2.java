// Stand-in for Google Sign-In's GoogleSignInClient: the sign-in Intent and sign-out.
package c.e.b.b.b.a.d;

import android.app.Activity;
import android.content.Intent;

import c.e.b.b.b.a.d.d.o;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class b_2 {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Activity activity;

    public b_2(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
    }

    public Intent c() {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<Void> d() {
        o.a(activity).c();
        return Tasks.forResult(null);
    }
}
