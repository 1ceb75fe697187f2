// Stand-in for Google Sign-In's GoogleSignInResult.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {
    public final Status b;
    public final GoogleSignInAccount c;

    public GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.c = account;
        this.b = status;
    }
}
