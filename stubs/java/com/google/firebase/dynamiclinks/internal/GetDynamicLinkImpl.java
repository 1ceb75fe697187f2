// Stand-in for Firebase Dynamic Links' GetDynamicLinkImpl: the deep link is the Intent's data string.
package com.google.firebase.dynamiclinks.internal;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

public class GetDynamicLinkImpl {
    private final String dynamicLink;

    public GetDynamicLinkImpl(Object analytics, String dynamicLink) {
        this.dynamicLink = dynamicLink;
    }

    void doExecute(TaskCompletionSource<PendingDynamicLinkData> source) {
        source.setResult(dynamicLink == null ? null : new PendingDynamicLinkData(new DynamicLinkData(dynamicLink)));
    }
}
