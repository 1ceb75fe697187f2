// Stand-in for Google Sign-In's GoogleSignInAccount (fields only).
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    public String l;
    public String m;
    public String e;
    public String c_4;
    public String d;
    public Uri g;
}
