/*
 * Click listener that forwards its Comment to the given Handler on every click, as message code
 * 100003 with the comment as the message object.
 */
package app.collections.ui;

import android.os.Handler;
import android.view.View;

import comments.Comment;

public class CommentActionClickListener implements View.OnClickListener {

    public final Handler handler;
    public final Comment comment;

    public CommentActionClickListener(CommentAdapter.CommentHolder holder, Handler handler, Comment comment){
        this.handler = handler;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        handler.sendMessage(handler.obtainMessage(100003, comment));
    }
}
