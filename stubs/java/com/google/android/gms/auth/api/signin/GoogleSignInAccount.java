// Stand-in for Google Sign-In's GoogleSignInAccount: the fields the stand-in's sign-in result sets, and their getters.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    public String givenName;
    public String familyName;
    public String email;
    public String id;
    public String idToken;
    public Uri photoUrl;

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
