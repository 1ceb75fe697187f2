/*
 * Runs on the UI thread after a successful send. It adds the sent text as a local row, clears and
 * re-enables the input, and forces the soft keyboard open on it for the next comment.
 */
package com.dramebex.app.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ShowSentCommentTask implements Runnable {

    public final CommentSenderThread sender;

    public ShowSentCommentTask(CommentSenderThread sender)
    {
        this.sender     =   sender;
    }

    @Override
    public void run() {
        sender.activity.addLocalComment(sender.message);
        sender.activity.commentInput.setText("");
        sender.activity.commentInput.setEnabled(true);
        EditText input  =   sender.activity.commentInput;
        InputMethodManager imm = (InputMethodManager) sender.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, InputMethodManager.SHOW_FORCED);
    }
}
