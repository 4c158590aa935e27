/*
 * Click listener that hands each tap to NewspaperViewNavigationPanel.postActionEvent with the
 * PageView action. It passes the panel given at construction and the tapped view.
 */
package com.evsanor.dravino.android.newspaperview;

import android.view.View;

import hd.PageViewEvent;

/**
 * The page view button: the reader shows the pages.
 */
public class ListItem implements View.OnClickListener {
    public final NewspaperViewNavigationPanel panel;

    public ListItem(NewspaperViewNavigationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        NewspaperViewNavigationPanel.postActionEvent(panel, PageViewEvent.Action.PageView, view);
    }
}
