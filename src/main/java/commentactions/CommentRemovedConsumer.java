package commentactions;

import app.collections.ui.CommentAdapter;

import com.evsanor.dravino.android.reading.seltanix.comments.BaseCommentsThreadView;

import comments.Comment;
import comments.SyncState;

import io.reactivex.functions.Consumer;

/**
 * A comment was deleted (on the server, or stored for the next offline replay): the progress
 * closes, the comment leaves the open thread and the thread view redraws its list and count.
 */
public final class CommentRemovedConsumer implements Consumer<Object> {
    public final BaseCommentsThreadView view;
    public final CommentAdapter.VoteRequest request;

    public CommentRemovedConsumer(BaseCommentsThreadView view, CommentAdapter.VoteRequest request) {
        this.view = view;
        this.request = request;
    }

    @Override
    public void accept(Object result) {
        view.dismissProgressDialog();
        SyncState thread = view.commentsThread;
        Comment comment = request.comment;
        if (thread != null && thread.comments.remove(comment)) {
            thread.commentsById.values().remove(comment);
            thread.commentCount--;
        }
        view.onCommentsChanged(request);
    }
}
