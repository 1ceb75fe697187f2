// Stand-in for AdMob's NativeAdOptions and its Builder.
package c.e.b.b.a.n;

public class c_2 {

    public static class a_2 {
        public c_2 a() {
            return new c_2();
        }
    }
}
