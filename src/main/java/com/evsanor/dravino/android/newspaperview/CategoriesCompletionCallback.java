/*
 * Click listener that hands each tap to NewspaperViewNavigationPanel.postActionEvent with the Font
 * action. It passes along the panel it was built with and the view that was tapped.
 */
package com.evsanor.dravino.android.newspaperview;

import android.view.View;

import hd.PageViewEvent;

/**
 * The font button: the reader opens the text size settings.
 */
public class CategoriesCompletionCallback implements View.OnClickListener {
    public final NewspaperViewNavigationPanel panel;

    public CategoriesCompletionCallback(NewspaperViewNavigationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        NewspaperViewNavigationPanel.postActionEvent(panel, PageViewEvent.Action.Font, view);
    }
}
