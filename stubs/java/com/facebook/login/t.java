// Stand-in for the Facebook SDK's LoginResult.
package com.facebook.login;

import com.facebook.AccessToken;

public class t {
    public final AccessToken a;

    public t(AccessToken token) {
        this.a = token;
    }
}
