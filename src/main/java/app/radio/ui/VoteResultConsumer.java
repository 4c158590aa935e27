package app.radio.ui;

import com.evsanor.dravino.android.reading.seltanix.comments.BaseCommentsThreadView;

import app.collections.ui.CommentAdapter;
import comments.Comment;
import io.reactivex.functions.Consumer;

/**
 * A vote on a comment went through: the progress closes and the comment shows the vote and its
 * new counts (those the server sent back when it sent the comment, else counted here).
 */
public final class VoteResultConsumer implements Consumer<Object> {
    public final BaseCommentsThreadView view;
    public final CommentAdapter.VoteRequest request;

    public VoteResultConsumer(BaseCommentsThreadView view, CommentAdapter.VoteRequest request) {
        this.view = view;
        this.request = request;
    }

    @Override
    public void accept(Object result) {
        view.dismissProgressDialog();
        Comment comment = request.comment;
        if (result instanceof Comment) {
            Comment updated = (Comment) result;
            comment.vote = updated.vote;
            comment.likeVotes = updated.likeVotes;
            comment.hateVotes = updated.hateVotes;
        } else {
            // The old vote is taken back before the new one counts: 1 up, -1 down, 0 none.
            if (comment.vote > 0) {
                comment.likeVotes--;
            } else if (comment.vote < 0) {
                comment.hateVotes--;
            }
            comment.vote = request.vote;
            if (request.vote > 0) {
                comment.likeVotes++;
            } else if (request.vote < 0) {
                comment.hateVotes++;
            }
        }
        if (view.adapter != null) {
            view.adapter.notifyItemChanged(request.position);
        }
    }
}
