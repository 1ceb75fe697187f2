// Stand-in for AdMob's AdListener.
package c.e.b.b.a;

public abstract class b_2 {

    public void a(int errorCode) {
    }
}
