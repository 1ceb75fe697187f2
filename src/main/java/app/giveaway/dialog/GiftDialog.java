/*
 * Dialog whose gift image callers can show or hide after construction.
 */
package app.giveaway.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.dramebex.app.R;

public class GiftDialog extends BaseDialog {

    public GiftDialog(Activity activity, int contentViewId) {
        super(activity, contentViewId);
    }

    public void setGiftVisible(boolean visible){
        ImageView imggift = (ImageView)this.contentView.findViewById(R.id.imggift);
        if(visible){
            imggift.setVisibility(View.VISIBLE);
        }else{
            // GONE also frees the image's space in the layout, unlike INVISIBLE.
            imggift.setVisibility(View.GONE);
        }
    }
}
