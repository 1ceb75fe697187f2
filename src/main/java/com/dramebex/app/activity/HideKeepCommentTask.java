/*
 * Hides the keep-comment container on the UI thread as soon as CommentSenderThread gets any server
 * reply.
 */
package com.dramebex.app.activity;

public class HideKeepCommentTask implements Runnable {

    public final CommentSenderThread sender;

    public HideKeepCommentTask(CommentSenderThread sender)
    {
        this.sender     =   sender;
    }

    @Override
    public void run() {
        CompetitionActivity.hideKeepCommentContainer( sender.activity );
    }
}
