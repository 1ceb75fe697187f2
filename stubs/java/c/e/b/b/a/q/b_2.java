// Stand-in for AdMob's InitializationStatus.
package c.e.b.b.a.q;

public class b_2 {
}
