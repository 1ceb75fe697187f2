// Stand-in for AdMob's RewardedVideoAd interface.
package c.e.b.b.a.t;

public interface b_2 {
}
