// Stand-in for Google Sign-In's GoogleSignInOptions and its Builder.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

public class GoogleSignInOptions {

    public static final Scope m = new Scope("email");
    /**
     * Holds no scopes; the library's default requests ID and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(new HashSet<Scope>());

    private final Set<Scope> scopes;

    public GoogleSignInOptions(Set<Scope> scopes) {
        this.scopes = scopes;
    }

    public static class Builder {
        public Set<Scope> a;

        public Builder(GoogleSignInOptions options) {
            a = new HashSet<Scope>(options.scopes);
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new HashSet<Scope>(a));
        }
    }
}
