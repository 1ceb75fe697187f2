// Stand-in for AdMob's MediationRewardedVideoAdListener.
package c.e.b.b.g.a;

import android.os.Bundle;

import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;

public interface nd {
    void a(Bundle metadata);

    void a(MediationRewardedVideoAdAdapter adapter);

    void a(MediationRewardedVideoAdAdapter adapter, int errorCode);

    void c(MediationRewardedVideoAdAdapter adapter);

    void b(MediationRewardedVideoAdAdapter adapter);

    void d(MediationRewardedVideoAdAdapter adapter);

    void a(MediationRewardedVideoAdAdapter adapter, gd reward);

    void g(MediationRewardedVideoAdAdapter adapter);

    void f(MediationRewardedVideoAdAdapter adapter);
}
