// Stand-in for AdMob's UnifiedNativeAd implementation.
package c.e.b.b.g.a;

import android.os.RemoteException;

import c.e.b.b.a.n.j;

public class o1 extends j {

    public final a_2 a;
    private final String headline;

    public o1(String headline, String body) {
        this.headline = headline;
        this.a = new a_2(body);
    }

    @Override
    public String a() {
        return headline;
    }

    public static class a_2 {

        private final String body;

        a_2(String body) {
            this.body = body;
        }

        public String v() throws RemoteException {
            return body;
        }
    }
}
