package accounts;

import android.content.DialogInterface;

import com.evsanor.dravino.android.reading.seltanix.comments.BaseCommentsThreadView;

import app.collections.ui.CommentAdapter;

/**
 * The Yes button of the thread view's "delete this comment?" dialog: deletes the comment as
 * DialogClickListener kind 7 does.
 */
public final class CommentDeleteListener implements DialogInterface.OnClickListener {
    public final BaseCommentsThreadView view;
    public final CommentAdapter.VoteRequest request;

    public CommentDeleteListener(BaseCommentsThreadView view, CommentAdapter.VoteRequest request) {
        this.view = view;
        this.request = request;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new DialogClickListener(view, request).onClick(dialog, which);
    }
}
