// Stand-in for AdMob's AdListener wrapper.
package c.e.b.b.g.a;

import c.e.b.b.a.b_2;

public class us1 {

    public final b_2 a;

    public us1(b_2 listener) {
        this.a = listener;
    }
}
