package com.evsanor.dravino.android.newspaperview;

import android.view.View;

import hd.PageViewEvent;

/**
 * The text view button: the reader shows the articles as text.
 */
public class CategoryRefreshObserver implements View.OnClickListener {
    public final NewspaperViewNavigationPanel panel;

    public CategoryRefreshObserver(NewspaperViewNavigationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        NewspaperViewNavigationPanel.postActionEvent(panel, PageViewEvent.Action.TextView, view);
    }
}
