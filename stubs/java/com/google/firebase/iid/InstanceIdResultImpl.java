// Stand-in for Firebase's InstanceIdResult implementation (InstanceIdResultImpl).
package com.google.firebase.iid;

public class InstanceIdResultImpl implements InstanceIdResult {
    private final String token;

    /**
     * This stub holds only the token. Firebase's result also carries the instance id, which
     * getId() returns.
     */
    public InstanceIdResultImpl(String token) {
        this.token = token;
    }

    @Override
    public String getToken() {
        return token;
    }
}
