/*
 * Checks the adapter's rewarded-video event classes h and g_2 against the mediation listener
 * stored in the adapter's field f. listen() replaces f with a dynamic proxy that records each call
 * in calls as two entries, so the expected lists pair a method name with an argument. The metadata
 * test also shows that g_2 forwards only while both e and f are set.
 */
package com.google.ads.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RewardedVideoAdapterTest {
    private final AbstractAdViewAdapter adapter = new AbstractAdViewAdapter() {};
    /**
     * Holds flat pairs: a method name, then that call's last argument.
     */
    private final List<Object> calls = new ArrayList<>();

    /** Records each mediation listener call as its method name and its last argument. */
    private void listen() {
        adapter.f = (MediationRewardedVideoAdListener) Proxy.newProxyInstance(MediationRewardedVideoAdListener.class.getClassLoader(), new Class<?>[] {MediationRewardedVideoAdListener.class}, (proxy, m, args) -> {
            calls.add(m.getName());
            // Only the last argument is kept. For most events the test expects the adapter itself,
            // for onRewarded the reward item, and for onAdFailedToLoad the code 3.
            calls.add(args[args.length - 1]);
            return null;
        });
    }

    @Test
    public void forwardsEachRewardedVideoEventAndClearsMetadataAfterClose() {
        listen();
        // e starts non-null so that the final assertNull shows these events cleared it.
        adapter.e = new AbstractAdViewAdapter.a_2();
        RewardItem reward = new RewardItem();
        h events = new h(adapter);
        events.onRewardedVideoAdLoaded();
        events.onRewardedVideoAdLeftApplication();
        events.onRewardedVideoAdOpened();
        events.onRewardedVideoCompleted();
        events.onRewarded(reward);
        events.onRewardedVideoStarted();
        events.onRewardedVideoAdFailedToLoad(3);
        events.onRewardedVideoAdClosed();
        // The forwarded names differ from the event names: Completed becomes onVideoCompleted and
        // Started becomes onVideoStarted.
        assertEquals(List.of("onAdLoaded", adapter, "onAdLeftApplication", adapter, "onAdOpened", adapter, "onVideoCompleted", adapter, "onRewarded", reward, "onVideoStarted", adapter, "onAdFailedToLoad", 3, "onAdClosed", adapter), calls);
        assertNull(adapter.e);
    }

    @Test
    public void metadataListenerHandsBundleOnWhileBothAreSet() {
        g_2 metadata = new g_2(adapter);
        AbstractAdViewAdapter.a_2 ad = new AbstractAdViewAdapter.a_2();
        adapter.e = ad;
        // With f still unset this call records nothing. The call after listen() records "a" and
        // the bundle. Once e is cleared, the last call records nothing either, which gives the two
        // entries.
        metadata.onAdMetadataChanged();
        listen();
        metadata.onAdMetadataChanged();
        adapter.e = null;
        metadata.onAdMetadataChanged();
        assertEquals(2, calls.size());
        assertEquals("a", calls.get(0));
        assertSame(ad.a.a(), calls.get(1));
    }
}
