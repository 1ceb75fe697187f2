/*
 * Groups user and competition ids, display strings and a Bitmap image in one object.
 */
package app.giveaway.model;

import android.graphics.Bitmap;

public class PrizeImage {
    public int id;
    public int userId;
    public int competitionId;
    public String profilePicUrl;
    public String text;
    public String userName;
    public Bitmap bitmap;
}
