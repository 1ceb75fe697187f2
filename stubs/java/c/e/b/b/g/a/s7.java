// Stand-in for AdMob's mediation adapter creator.
package c.e.b.b.g.a;

public class s7 {
}
