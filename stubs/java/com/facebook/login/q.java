// Stand-in for the Facebook SDK's LoginManager.
package com.facebook.login;

import com.facebook.AccessToken;

public class q {
    private static final q instance = new q();

    public static q b() {
        return instance;
    }

    /** logOut */
    public void a() {
        AccessToken.current = null;
    }
}
