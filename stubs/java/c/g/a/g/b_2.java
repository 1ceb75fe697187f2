// Stand-in for the UPI payment library's TransactionDetails.
package c.g.a.g;

public class b_2 {
    /** status, e.g. "SUCCESS", "SUBMITTED" or "FAILURE" */
    public final String d;

    public b_2(String status) {
        this.d = status;
    }
}
