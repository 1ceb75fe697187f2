// Stand-in for Firebase Dynamic Links' PendingDynamicLinkData.
package c.e.d.k;

public class b_2 {
    public final c.e.d.k.d.a_2 a;

    public b_2(c.e.d.k.d.a_2 data) {
        this.a = data;
    }
}
