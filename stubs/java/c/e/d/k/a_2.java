// Stand-in for FirebaseDynamicLinks.
package c.e.d.k;

import c.e.d.k.d.f_2;

public abstract class a_2 {
    /** getInstance */
    public static a_2 a() {
        return f_2.INSTANCE;
    }
}
