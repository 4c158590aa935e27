package com.evsanor.dravino.android.newspaperview;

import android.view.View;

import hd.PageViewEvent;

/**
 * The panel's title (phones): the reader shows its toolbars and opens the navigation drawer.
 */
public class Analytics implements View.OnClickListener {
    public final NewspaperViewNavigationPanel panel;

    public Analytics(NewspaperViewNavigationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        NewspaperViewNavigationPanel.postActionEvent(panel, PageViewEvent.Action.Title, view);
    }
}
