/*
 * Holds one string key and one string value, both starting null.
 */
package app.giveaway.model;

public class KeyValuePair {

    public String key;
    public String value;
}
