/*
 * Competition with rules, prize and terms text, each defaulting to empty.
 */
package app.giveaway.model;

public class CompetitionDetails extends Competition {

    public String rules = "";
    public String prize = "";
    public String terms = "";
}
