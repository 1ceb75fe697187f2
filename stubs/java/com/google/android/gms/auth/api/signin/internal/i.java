// Stand-in for Google Sign-In's internal helper (getSignInResultFromIntent): the result is read from the returned Intent's extras.
// The library's own class name is obfuscated, so the class keeps the name the code calls.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class i {

    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.EXTRA_EMAIL";
    public static final String EXTRA_GIVEN_NAME = "com.google.android.gms.auth.EXTRA_GIVEN_NAME";
    public static final String EXTRA_FAMILY_NAME = "com.google.android.gms.auth.EXTRA_FAMILY_NAME";
    public static final String EXTRA_ID = "com.google.android.gms.auth.EXTRA_ID";
    public static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.EXTRA_ID_TOKEN";
    public static final String EXTRA_PHOTO_URL = "com.google.android.gms.auth.EXTRA_PHOTO_URL";
    public static final String EXTRA_STATUS_CODE = "com.google.android.gms.auth.EXTRA_STATUS_CODE";

    public static GoogleSignInResult getSignInResultFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        // The result comes from plain string extras here, while the library unpacks a parcelled
        // account and status; a missing email extra alone makes this a failure.
        if (!intent.hasExtra(EXTRA_EMAIL)) {
            return new GoogleSignInResult(null,
                new Status(intent.getIntExtra(EXTRA_STATUS_CODE, CommonStatusCodes.INTERNAL_ERROR)));
        }
        GoogleSignInAccount account = new GoogleSignInAccount();
        account.email = intent.getStringExtra(EXTRA_EMAIL);
        account.givenName = intent.getStringExtra(EXTRA_GIVEN_NAME);
        account.familyName = intent.getStringExtra(EXTRA_FAMILY_NAME);
        account.id = intent.getStringExtra(EXTRA_ID);
        account.idToken = intent.getStringExtra(EXTRA_ID_TOKEN);
        String photoUrl = intent.getStringExtra(EXTRA_PHOTO_URL);
        account.photoUrl = photoUrl == null ? null : Uri.parse(photoUrl);
        o.getInstance().saveAccount(account);
        return new GoogleSignInResult(account, Status.RESULT_SUCCESS);
    }
}
