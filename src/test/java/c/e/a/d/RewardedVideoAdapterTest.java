package c.e.a.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import c.e.b.b.g.a.gd;
import c.e.b.b.g.a.nd;

import com.google.ads.mediation.AbstractAdViewAdapter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class RewardedVideoAdapterTest {
    private final AbstractAdViewAdapter adapter = new AbstractAdViewAdapter() {};
    private final List<Object> calls = new ArrayList<>();

    /** Records each mediation listener call as its method name and its last argument. */
    private void listen() {
        adapter.f = (nd) Proxy.newProxyInstance(nd.class.getClassLoader(), new Class<?>[] {nd.class}, (proxy, m, args) -> {
            calls.add(m.getName());
            calls.add(args[args.length - 1]);
            return null;
        });
    }

    @Test
    public void forwardsEachRewardedVideoEventAndClearsMetadataAfterClose() {
        listen();
        adapter.e = new AbstractAdViewAdapter.a_2();
        gd reward = new gd();
        h events = new h(adapter);
        events.C();
        events.A();
        events.B();
        events.onRewardedVideoCompleted();
        events.a(reward);
        events.n();
        events.b(3);
        events.z();
        assertEquals(List.of("c", adapter, "b", adapter, "d", adapter, "f", adapter, "a", reward, "g", adapter, "a", 3, "a", adapter), calls);
        assertNull(adapter.e);
    }

    @Test
    public void metadataListenerHandsBundleOnWhileBothAreSet() {
        g_2 metadata = new g_2(adapter);
        AbstractAdViewAdapter.a_2 ad = new AbstractAdViewAdapter.a_2();
        adapter.e = ad;
        metadata.a();
        listen();
        metadata.a();
        adapter.e = null;
        metadata.a();
        assertEquals(2, calls.size());
        assertEquals("a", calls.get(0));
        assertSame(ad.a.a(), calls.get(1));
    }
}
