// Stand-in for Google Sign-In's internal account storage (GoogleSignIn.getLastSignedInAccount): keeps the last signed-in account.
// The library's own class name and members are obfuscated, so the names the code calls stay.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class o {

    private static final o instance = new o();

    private GoogleSignInAccount account;

    public static o a(Context context) {
        return instance;
    }

    static o getInstance() {
        return instance;
    }

    public synchronized GoogleSignInAccount b() {
        return account;
    }

    synchronized void saveAccount(GoogleSignInAccount account) {
        this.account = account;
    }

    public synchronized void clear() {
        account = null;
    }
}
