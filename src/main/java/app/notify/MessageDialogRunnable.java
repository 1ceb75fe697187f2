/*
 * Runnable that builds and shows a dialog from the message layout with the given text;
 * NotifyUtils.showMessageDialog posts it to the activity's UI thread, and the dialog's onClick
 * closes it before passing the clicked view to the optional listener.
 */
package app.notify;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.giveaway.dialog.BaseDialog;

import com.dramebex.app.R;

public final class MessageDialogRunnable implements Runnable {
    public final String message;
    public final Activity activity;
    public final View.OnClickListener listener;

    public MessageDialogRunnable(Activity activity, final View.OnClickListener listener, String message) {
        this.activity = activity;
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        // The anonymous subclass dismisses first, so the listener runs with the dialog already
        // closed; a null listener means the click only dismisses.
        BaseDialog dialog = new BaseDialog(this.activity, R.layout.layout_dialog_msg) {
            @Override
            public void onClick(View view) {
                dismiss();
                if (MessageDialogRunnable.this.listener != null) {
                    MessageDialogRunnable.this.listener.onClick(view);
                }
            }
        };
        ((TextView)dialog.contentView.findViewById(R.id.txtmsg)).setText(this.message);
        dialog.show();
    }
}
