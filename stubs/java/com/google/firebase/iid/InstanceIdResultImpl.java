// Stand-in for Firebase's InstanceIdResult implementation (InstanceIdResultImpl).
package com.google.firebase.iid;

public class InstanceIdResultImpl implements InstanceIdResult {
    public final String token;

    public InstanceIdResultImpl(String token) {
        this.token = token;
    }
}
