package app.giveaway.model;

public class Notification {

    public String title;
    public String message;
    public String link;
    /**
     * An int, starting at zero; the text fields start null.
     */
    public int type;
}
