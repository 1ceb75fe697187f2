/*
 * Serializable competition record; type defaults to "1", status to "ongoing", and both counts to 0
 * until set.
 */
package app.giveaway.model;

import java.io.Serializable;

public class Competition implements Serializable{

    public int id;
    public String title;
    public String subtitle;
    public String description;
    public String imageUrl;
    public long endTime;

    public String type = "1";

    public String status = "ongoing";

    public int joinedCount = 0;
    public int maxEntries = 0;
}
