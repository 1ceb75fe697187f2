// Stand-in for the Facebook SDK's AccessToken: the user who signed in.
package com.facebook;

public class AccessToken {
    /** The signed-in user's token; LoginManager.logOut clears it. */
    public static AccessToken current;

    public final String userId;
    public final String name;
    public final String email;

    public AccessToken(String userId, String name, String email) {
        this.userId = userId;
        this.name = name;
        this.email = email;
    }
}
