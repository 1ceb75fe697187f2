package app.giveaway.model;

/**
 * Even userId is a String; every field starts null.
 */
public class UserProfile {
    public String userId;
    public String username;
    public String token;
    public String avatarUrl;
    public String locale;
}
