// Stand-in for the Facebook SDK's LoginResult.
package com.facebook.login;

import com.facebook.AccessToken;

/**
 * Carries only the token, unlike the SDK's LoginResult, which also holds granted and denied
 * permissions.
 */
public class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken token) {
        this.accessToken = token;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
