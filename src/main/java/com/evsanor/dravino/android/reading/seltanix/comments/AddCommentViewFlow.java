package com.evsanor.dravino.android.reading.seltanix.comments;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * The add-comment panel pushed over an article: the thread's editors (comment and opinion) with
 * their toolbar. The opener points the thread at the panel's views, so posting goes through the
 * thread that opened it.
 */
public class AddCommentViewFlow extends FrameLayout {
    public final RawCommentsThreadView thread;

    public AddCommentViewFlow(Context context, RawCommentsThreadView thread) {
        super(context);
        this.thread = thread;
        LayoutInflater.from(context).inflate(com.evsanor.dravino.android.china.R.layout.article_comments_layout, this, true);
    }
}
