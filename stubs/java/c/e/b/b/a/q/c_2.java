// Stand-in for AdMob's OnInitializationCompleteListener.
package c.e.b.b.a.q;

public interface c_2 {
    void a(b_2 status);
}
