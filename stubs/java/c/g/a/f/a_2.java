// Stand-in for the UPI payment library's PaymentStatusListener.
package c.g.a.f;

import c.g.a.g.b_2;

public interface a_2 {
    /** onTransactionCompleted */
    void a(b_2 transactionDetails);

    /** onTransactionCancelled */
    void b();

    /** onTransactionFailed */
    void c();

    /** onTransactionSubmitted */
    void d();

    /** onTransactionSuccess */
    void e();

    /** onAppNotFound */
    void a();
}
