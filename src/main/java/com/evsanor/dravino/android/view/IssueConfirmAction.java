/*
 * Confirms page-set creation for the pages held by the comments target: it closes the host and
 * asks it to create a page set from the target's selectedPages. The target comes from the
 * MenuAction constructor, and the view's listener supplies the host.
 */
package com.evsanor.dravino.android.view;

import app.articledetails.PageSetContextListener;
import commands.MenuAction;
import comments.CommentsTarget;
import app.article.model.Article;

import java.util.Set;

public class IssueConfirmAction extends MenuAction {
    public final CreatePageSetContextView view;

    public IssueConfirmAction(CreatePageSetContextView view,
                              Article article, CommentsTarget target, Set s) {
        super(null, target, null);
        this.view = view;
    }

    @Override
    public void execute() {
        CreatePageSetContextView.PageSetContextListener listener = view.listener;
        CommentsTarget target = (CommentsTarget) this.target;
        // The view's listener must be a PageSetContextListener.
        PageSetContextListener handler = (PageSetContextListener) listener;
        handler.host.dismiss();
        handler.host.onCreatePageSet(null, target.selectedPages, target);
    }
}
