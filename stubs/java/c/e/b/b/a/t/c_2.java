// Stand-in for AdMob's RewardedVideoAdListener.
package c.e.b.b.a.t;

import c.e.b.b.g.a.gd;

public interface c_2 {
    void C();

    void B();

    void n();

    void z();

    void a(gd reward);

    void A();

    void b(int errorCode);

    void onRewardedVideoCompleted();
}
