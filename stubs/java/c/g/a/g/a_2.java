// Stand-in for the UPI payment library's Payment model.
package c.g.a.g;

public class a_2 {
    /** payee VPA */
    public String b;
    /** payee name */
    public String c;
    /** payee merchant code */
    public String d;
    /** transaction id */
    public String e;
    /** transaction ref id */
    public String f;
    /** description */
    public String g;
    /** amount */
    public String h;
}
