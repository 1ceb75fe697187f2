package app.giveaway.model;

import android.graphics.Bitmap;

/**
 * Not Serializable, unlike Competition; holds a decoded Bitmap in memory.
 */
public class PrizeImage {
    public int id;
    public int width;
    public int height;
    public String link;
    public String title;
    public String subtitle;
    public Bitmap bitmap;
}
