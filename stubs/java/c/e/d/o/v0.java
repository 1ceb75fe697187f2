// Stand-in for Firebase's InstanceIdResult implementation.
package c.e.d.o;

public class v0 implements a_2 {
    public final String a;

    public v0(String token) {
        this.a = token;
    }
}
