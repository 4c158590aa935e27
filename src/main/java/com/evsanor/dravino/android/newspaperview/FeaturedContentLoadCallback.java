package com.evsanor.dravino.android.newspaperview;

import android.view.View;

import hd.PageViewEvent;

/**
 * The more button: the reader opens its action menu at the button.
 */
public class FeaturedContentLoadCallback implements View.OnClickListener {
    public final NewspaperViewNavigationPanel panel;

    public FeaturedContentLoadCallback(NewspaperViewNavigationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        NewspaperViewNavigationPanel.postActionEvent(panel, PageViewEvent.Action.More, view);
    }
}
