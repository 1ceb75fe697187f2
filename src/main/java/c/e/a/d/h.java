package c.e.a.d;

import c.e.b.b.g.a.gd;
import c.e.b.b.g.a.nd;

import com.google.ads.mediation.AbstractAdViewAdapter;

/**
 * Forwards every ad event to the adapter's f, passing the adapter itself. f must be set before any
 * event arrives, since it is cast and called without a check.
 */
public final class h implements c.e.b.b.a.t.c_2 {

    public final AbstractAdViewAdapter a;

    /**
     * Create a new {@link h} object for the {@link AbstractAdViewAdapter} object given.
     *
     * @param adapter The adapter object.
     */
    public h(AbstractAdViewAdapter adapter) {
        this.a = adapter;
    }

    @Override
    public final void z() {
        ((nd) this.a.f).a(this.a);
        // Cleared only after f has been told, so g_2.a() does nothing from then on.
        this.a.e = null;
    }

    @Override
    public final void b(int code) {
        ((nd)this.a.f).a(this.a, code);
    }

    @Override
    public final void C() {
        ((nd)this.a.f).c(this.a);
    }

    @Override
    public final void A() {
        ((nd)this.a.f).b(this.a);
    }

    @Override
    public final void B() {
        ((nd)this.a.f).d(this.a);
    }

    @Override
    public final void a(gd item) {
        ((nd)this.a.f).a(this.a, item);
    }

    @Override
    public final void n() {
        ((nd)this.a.f).g(this.a);
    }

    @Override
    public final void onRewardedVideoCompleted() {
        ((nd) this.a.f).f(this.a);
    }
}
