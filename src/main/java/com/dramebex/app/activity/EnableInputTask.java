package com.dramebex.app.activity;

public class EnableInputTask implements Runnable {

    public final CommentSenderThread sender;

    public EnableInputTask(CommentSenderThread sender)
    {
        this.sender     =   sender;
    }

    @Override
    public void run() {
        // Re-enables the input after a refused or failed send, so the user can retry.
        sender.activity.commentInput.setEnabled(true);

    }
}
