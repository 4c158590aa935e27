/*
 * Click listener that posts an upvote for one comment as message 100001. The message carries a
 * VoteRequest with 1 and the bound position plus one.
 */
package app.collections.ui;

import android.os.Handler;
import android.view.View;

import comments.Comment;

public class VoteUpClickListener implements View.OnClickListener {

    public final Comment comment;
    public final Handler handler;
    public final int position;

    public VoteUpClickListener(CommentAdapter.CommentHolder holder, Comment comment, Handler handler, int position) {
        this.comment = comment;
        this.handler = handler;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A comment that is already upvoted sends nothing. For position 4, the request carries 5.
        if (comment.vote != 1) {
            handler.sendMessage(handler.obtainMessage(100001, new CommentAdapter.VoteRequest(comment, 1, position + 1)));
        }
    }
}
