// Stand-in for the UPI payment library's Singleton: the payment listener, and the result a test sets.
package c.g.a;

import c.g.a.g.b_2;

public class e_2 {
    private static final e_2 instance = new e_2();
    private static b_2 nextResult;

    c.g.a.f.a_2 listener;

    public static e_2 c() {
        return instance;
    }

    /** setListener */
    public void a(c.g.a.f.a_2 listener) {
        this.listener = listener;
    }

    /** Set by a test only: the next payment completes with these details. */
    public static synchronized void setNextResult(b_2 details) {
        nextResult = details;
    }

    static synchronized b_2 takeNextResult() {
        b_2 details = nextResult;
        nextResult = null;
        return details;
    }
}
