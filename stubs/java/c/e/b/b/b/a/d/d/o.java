// Stand-in for Google Sign-In's internal account storage (GoogleSignIn.getLastSignedInAccount): keeps the last signed-in account.
package c.e.b.b.b.a.d.d;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class o {

    private static final o instance = new o();

    private GoogleSignInAccount account;

    public static o a(Context context) {
        return instance;
    }

    static o a() {
        return instance;
    }

    public synchronized GoogleSignInAccount b() {
        return account;
    }

    synchronized void a(GoogleSignInAccount account) {
        this.account = account;
    }

    public synchronized void c() {
        account = null;
    }
}
