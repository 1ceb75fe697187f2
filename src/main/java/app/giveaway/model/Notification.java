/*
 * Holds a user name, amount, competition name and integer position.
 */
package app.giveaway.model;

public class Notification {

    public String userName;
    public String amount;
    public String competitionName;
    public int position;
}
