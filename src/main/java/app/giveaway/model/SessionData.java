/*
 * Serializable holder of an id plus title, redirect URL, image URL and message strings.
 */
package app.giveaway.model;

import java.io.Serializable;

public class SessionData implements Serializable {

    public int id;
    public String title;
    public String redirectUrl;
    public String imageUrl;
    public String message;
}
