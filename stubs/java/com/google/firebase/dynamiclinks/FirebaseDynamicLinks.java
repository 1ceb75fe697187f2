// Stand-in for FirebaseDynamicLinks.
package com.google.firebase.dynamiclinks;

import com.google.firebase.dynamiclinks.internal.FirebaseDynamicLinksImpl;

public abstract class FirebaseDynamicLinks {
    public static FirebaseDynamicLinks getInstance() {
        return FirebaseDynamicLinksImpl.INSTANCE;
    }
}
