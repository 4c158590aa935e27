package com.evsanor.dravino.android.reading.seltanix.comments;

import android.content.Context;
import android.util.AttributeSet;

import com.evsanor.dravino.android.core.Service;

import app.article.model.Article;
import comments.Comment;

/**
 * The comments thread laid straight into an article's content, below its text. Its add-comment
 * panel is opened by the article's panel listener, which hands the editors' text to
 * commentsListener.
 */
public class RawCommentsThreadView extends CommentsThreadView {

    /**
     * Opens the add-comment panel: a blank comment, a reply (100004) or an edit (100003).
     */
    public interface AddCommentPanelListener {
        void showAddCommentPanel(Comment comment, int commentType);
    }

    public AddCommentView.CommentsListener commentsListener;

    public RawCommentsThreadView(Context context, AttributeSet attrs, CommentsThreadListener listener, Service service) {
        super(context, attrs);
        setListener(listener);
        this.service = service;
    }

    public void bind(Service service, Article article, String focusCommentKey) {
        load(service, article, focusCommentKey);
    }

    /**
     * The article let the thread go: its loads stop and no more events reach the listener.
     */
    public void release() {
        disposables.clear();
        listener = null;
    }
}
