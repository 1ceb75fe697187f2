/*
 * Serializable entry with a code and quantity, linking its competition and details.
 */
package app.giveaway.model;

import java.io.Serializable;

public class CompetitionEntry implements Serializable {

    public String code;
    public int quantity;

    public Competition competition;
    public CompetitionDetails details;
}
