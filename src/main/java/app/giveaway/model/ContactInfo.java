package app.giveaway.model;

/**
 * Plain holder; every field starts null and none has a default.
 */
public class ContactInfo {

    public String address;
    public String city;
    public String country;
    public String email;
    public String phone;
    public String name;
}
