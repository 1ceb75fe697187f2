// Stand-in for Firebase Dynamic Links' GetDynamicLinkImpl: the deep link is the Intent's data string.
package c.e.d.k.d;

import c.e.d.k.b_2;

import com.google.android.gms.tasks.TaskCompletionSource;

public class j {
    private final String dynamicLink;

    public j(Object analytics, String dynamicLink) {
        this.dynamicLink = dynamicLink;
    }

    void a(TaskCompletionSource<b_2> source) {
        source.setResult(dynamicLink == null ? null : new b_2(new a_2(dynamicLink)));
    }
}
