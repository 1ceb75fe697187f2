// Stand-in for AdMob's AdLoader.
package c.e.b.b.a;

import android.content.Context;

import c.e.b.b.g.a.au1;

public class c_2 {

    private final au1.a_2 loader;

    public c_2(Context context, au1.a_2 loader) {
        this.loader = loader;
    }

    public void a(d_2 request) {
        loader.a(request);
    }
}
