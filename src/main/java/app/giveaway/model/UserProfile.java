/*
 * Five string fields describing a user: email, picture URL, name, phone, signup type.
 */
package app.giveaway.model;

/**
 * Every field starts null.
 */
public class UserProfile {
    public String email;
    public String profilePicUrl;
    public String name;
    public String phone;
    public String signupType;
}
