package com.evsanor.dravino.android.newspaperview;

import android.view.View;

import hd.PageViewEvent;

/**
 * The radio button: the reader starts listening to the issue.
 */
public class BooksLoadCallback implements View.OnClickListener {
    public final NewspaperViewNavigationPanel panel;

    public BooksLoadCallback(NewspaperViewNavigationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        NewspaperViewNavigationPanel.postActionEvent(panel, PageViewEvent.Action.Radio, view);
    }
}
