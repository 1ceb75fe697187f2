// Stand-in for Firestore's ListenerRegistrationImpl.
package com.google.firebase.firestore.core;

import com.google.firebase.firestore.ListenerRegistration;

public class ListenerRegistrationImpl implements ListenerRegistration {
    private final Runnable remove;

    public ListenerRegistrationImpl(Runnable remove) {
        this.remove = remove;
    }

    @Override
    public void remove() {
        remove.run();
    }
}
