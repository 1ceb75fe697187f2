// Stand-in for the UPI payment library's EasyUpiPayment: no UPI app is here, so a payment is unpaid unless a test set a result.
package c.g.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;


public class a_2 {
    public static class b_2 {
        public Activity a;
        public c.g.a.g.a_2 b;

        /** build */
        public a_2 a() {
            return new a_2(a, b);
        }
    }

    private final Activity activity;
    private final c.g.a.g.a_2 payment;

    a_2(Activity activity, c.g.a.g.a_2 payment) {
        this.activity = activity;
        this.payment = payment;
    }

    /** startPayment */
    public void a() {
        // The library opens a UPI app. Here a result a test set is posted to the main looper, or
        // with none set, listener.a() is called.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                c.g.a.f.a_2 listener = e_2.c().listener;
                if (listener == null) return;
                c.g.a.g.b_2 details = e_2.takeNextResult();
                if (details == null) {
                    listener.a();
                    return;
                }
                listener.a(details);
                if ("SUCCESS".equalsIgnoreCase(details.d)) {
                    listener.e();
                } else if ("SUBMITTED".equalsIgnoreCase(details.d)) {
                    listener.d();
                } else {
                    listener.c();
                }
            }
        });
    }
}
