/*
 * Click listener that hands each tap to NewspaperViewNavigationPanel.postActionEvent with the
 * FontDecrease action. It passes the panel given at construction and the tapped view.
 */
package com.evsanor.dravino.android.newspaperview;

import android.view.View;

import hd.PageViewEvent;

/**
 * The smaller-text button.
 */
public class FeaturedLoadCallback implements View.OnClickListener {
    public final NewspaperViewNavigationPanel panel;

    public FeaturedLoadCallback(NewspaperViewNavigationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        NewspaperViewNavigationPanel.postActionEvent(panel, PageViewEvent.Action.FontDecrease, view);
    }
}
