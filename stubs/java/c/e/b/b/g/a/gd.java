// Stand-in for AdMob's RewardItem.
package c.e.b.b.g.a;

public class gd {
}
