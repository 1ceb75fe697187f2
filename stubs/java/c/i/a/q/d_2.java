// Stand-in for the Spotlight tour library's Target.
package c.i.a.q;

public interface d_2 {
}
