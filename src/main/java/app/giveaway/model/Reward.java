/*
 * Holds an id, label, integer count, double amount, and a note defaulting to empty.
 */
package app.giveaway.model;

public class Reward {

    public int id;
    public String label;
    public int count;
    public double amount;
    public String note = "";
}
