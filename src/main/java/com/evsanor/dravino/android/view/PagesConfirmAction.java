/*
 * Confirms page-set creation for the pages last selected: execute reads the selection set that
 * PageSelectionListener stored on this action and the view's comments target, closes the host and
 * asks it to create a page set from them. The view's listener must be a PageSetContextListener, or
 * the cast throws.
 */
package com.evsanor.dravino.android.view;

import app.articledetails.PageSetContextListener;
import commands.MenuAction;
import comments.CommentsTarget;
import app.article.model.Article;

import java.util.Set;

public class PagesConfirmAction extends MenuAction {
    public final CreatePageSetContextView view;

    public PagesConfirmAction(CreatePageSetContextView view,
                              Article article,
                              CommentsTarget target, Set s) {
        super(null, target, s);
        this.view = view;
    }

    @Override
    public void execute() {
        CreatePageSetContextView view = this.view;
        CreatePageSetContextView.PageSetContextListener listener = view.listener;
        CommentsTarget target = view.commentsTarget;
        Set pages = (Set) this.selection;
        PageSetContextListener handler = (PageSetContextListener) listener;
        handler.host.dismiss();
        handler.host.onCreatePageSet(null, pages, target);
    }
}
