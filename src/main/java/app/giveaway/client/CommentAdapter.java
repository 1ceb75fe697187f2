/*
 * Binds each PrizeImage in the list to a comment row that shows the author's name, the text and a
 * picture, reusing the row the ListView hands back when there is one. The picture starts as a
 * bundled bird drawable. It is replaced by the image at profilePicUrl when that URL is non-empty
 * and AppConfig.imageLoader is set, through a BitmapLoadListener subclass that receives the loaded
 * bitmap.
 */
package app.giveaway.client;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.giveaway.model.PrizeImage;

import com.dramebex.app.R;

import java.util.List;

/**
 * The comment rows: the author's name, the text and the author's picture.
 */
public class CommentAdapter extends ArrayAdapter<PrizeImage> {
    private final Activity activity;
    private final int layout;

    public CommentAdapter(Activity activity, int layout, List<PrizeImage> comments) {
        super(activity, layout, comments);
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) row = activity.getLayoutInflater().inflate(layout, parent, false);
        PrizeImage comment = getItem(position);
        ((TextView) row.findViewById(R.id.txtcommentuser)).setText(comment.userName);
        ((TextView) row.findViewById(R.id.txtcommenttext)).setText(comment.text);
        final ImageView avatar = (ImageView) row.findViewById(R.id.imgcommentuser);
        // The placeholder is set on every bind, so a reused row never keeps the previous comment's
        // picture while the new one loads.
        avatar.setImageResource(R.drawable.giveaway_bird);
        if (comment.profilePicUrl != null && !comment.profilePicUrl.isEmpty() && AppConfig.imageLoader != null) {
            AppConfig.imageLoader.loadImage(comment.profilePicUrl, new BitmapLoadListener(position, comment, avatar) {
                @Override
                public void showBitmap(Bitmap loadedImage) {
                    imageView.setImageBitmap(loadedImage);
                }
            });
        }
        return row;
    }
}
