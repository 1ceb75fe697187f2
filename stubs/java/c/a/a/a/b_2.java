// Stand-in for a Play Billing listener interface (none of its methods is used).
package c.a.a.a;

public interface b_2 {
}
