/*
 * Runs on the UI thread when CommentSenderThread takes its ended path: it clears and disables the
 * comment input, then shows the server message in a GiftDialog whose button only dismisses it.
 */
package com.dramebex.app.activity;

import android.view.View;
import android.widget.TextView;

import app.giveaway.dialog.GiftDialog;

import com.dramebex.app.R;

public class ShowEndedDialogTask implements Runnable {

    public final CommentSenderThread sender;
    public final String message;

    public ShowEndedDialogTask(CommentSenderThread sender, String message)
    {
        this.sender     =   sender;
        this.message    =   message;
    }

    @Override
    public void run() {
        sender.activity.commentInput.setText("");
        sender.activity.commentInput.setEnabled(false);
        GiftDialog dialog   =   new GiftDialog(sender.activity, R.layout.layout_dialog_competition_ended) {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        TextView contentTextView    =   (TextView) dialog.contentView.findViewById(R.id.txtmessage);
        contentTextView.setText(message);
        // The check ignores case, so "Congratulations, you won" shows the gift while any other
        // text hides it.
        if( message.toLowerCase().startsWith("congratu") ) dialog.setGiftVisible(true);
        else dialog.setGiftVisible(false);
        dialog.show();

    }
}
