/*
 * Dialog that keeps a reference to its promo-code text field so callers can read what the user
 * typed.
 */
package app.giveaway.dialog;

import android.app.Activity;
import android.widget.EditText;

import com.dramebex.app.R;

public class PromoCodeDialog extends BaseDialog {

    public EditText promoCodeInput;

    public PromoCodeDialog(Activity activity, int contentViewId) {
        super(activity, contentViewId);

        this.promoCodeInput = (EditText)this.contentView.findViewById(R.id.txtpromocode);
    }
}
