/*
 * Click listener that posts a downvote for one comment as message 100001. The message carries a
 * VoteRequest with -1 and the bound position plus one.
 */
package app.collections.ui;

import android.os.Handler;
import android.view.View;

import comments.Comment;

public class VoteDownClickListener implements View.OnClickListener {

    public final Handler handler;
    public final Comment comment;
    public final int position;

    public VoteDownClickListener(CommentAdapter.CommentHolder holder, Comment comment, Handler handler, int position) {
        this.comment = comment;
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A comment that is already downvoted sends nothing. For position 0, the request carries
        // 1.
        if (comment.vote != -1) {
            handler.sendMessage(handler.obtainMessage(100001, new CommentAdapter.VoteRequest(comment, -1, position + 1)));
        }
    }
}
