/*
 * Plain holder of six string fields describing a payout transaction.
 */
package app.giveaway.model;

public class ContactInfo {

    public String transactionId;
    public String mobile;
    public String payType;
    public String payoutDate;
    public String amount;
    public String status;
}
