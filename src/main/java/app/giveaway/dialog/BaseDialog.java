/*
 * Base for the app's popup dialogs: it inflates a layout into a title-less dialog, exposes the
 * inflated view to subclasses, wires an optional btndialog button to a handler that only logs, and
 * lets show() be called from any thread by posting the real display to the activity's UI thread.
 */
package app.giveaway.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.dramebex.app.R;

public class BaseDialog extends Dialog implements View.OnClickListener {

    public static final String TAG = BaseDialog.class.getName();

    public Activity activity;
    public View contentView;
    public Button button;

    public BaseDialog(Activity activity, int contentViewId){
        super(activity);
        this.activity = activity;

        LayoutInflater inflater = activity.getLayoutInflater();
        this.contentView = inflater.inflate(contentViewId, null);

        // The no-title feature must be requested before setContentView, which Android rejects once
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(this.contentView);


        this.button = (Button)this.contentView.findViewById(R.id.btndialog);
        if(this.button != null){
            this.button.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Log.d(TAG, "Top button");
    }

    public static void callBaseShow(final BaseDialog dialog){
        dialog.superShow();
    }

    // Shows the dialog on the activity's UI thread.
    @Override
    public void show() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Calling show() here would re-enter this override and post again forever, so the
                // static helper and the private superShow are used to reach Dialog.show().
                BaseDialog.callBaseShow(BaseDialog.this);
            }
        });
    }

    private void superShow(){
        super.show();
    }
}
