package com.evsanor.dravino.android.reading.seltanix.comments;

import io.reactivex.functions.Consumer;

/**
 * The article's vote went through: the progress closes and the thread loads again with the new
 * counts.
 */
public final class CommentsRequestSuccessConsumer implements Consumer<Object> {
    public final BaseCommentsThreadView view;

    public CommentsRequestSuccessConsumer(BaseCommentsThreadView view) {
        this.view = view;
    }

    @Override
    public void accept(Object reply) {
        view.dismissProgressDialog();
        if (view.article != null) {
            view.load(view.service, view.article, view.focusCommentKey);
        }
    }
}
