package c.e.a.d;

import android.os.Bundle;

import c.e.b.b.g.a.nd;

import com.google.ads.mediation.AbstractAdViewAdapter;

public final class g_2 extends c.e.b.b.a.t.a_2 {

    /**
     * The adapter object.
     */
    public final AbstractAdViewAdapter a;

    /**
     * Create a new {@link g_2} object
     * for the {@link AbstractAdViewAdapter} object given.
     *
     * @param adapter The adapter object.
     */
    public g_2(AbstractAdViewAdapter adapter) {
        this.a = adapter;
    }

    @Override
    public final void a() {
        // Does nothing unless both e and f are set. Once h.z() clears e, this returns early every
        // time.
        if (this.a.e != null && this.a.f != null) {
            Bundle bundle = this.a.e.a.a();
            ((nd)this.a.f).a(bundle);
        }
    }
}
