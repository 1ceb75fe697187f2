/*
 * Credit package; price is a string that EarnCoinsDialog parses for display.
 */
package app.giveaway.model;

public class Package {
    public int id;
    public int credit;
    public String price;
}
