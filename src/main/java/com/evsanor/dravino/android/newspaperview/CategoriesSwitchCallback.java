/*
 * Click listener that hands each tap to NewspaperViewNavigationPanel.postActionEvent with the
 * FontIncrease action. It passes the panel given at construction and the tapped view.
 */
package com.evsanor.dravino.android.newspaperview;

import android.view.View;

import hd.PageViewEvent;

/**
 * The larger-text button.
 */
public class CategoriesSwitchCallback implements View.OnClickListener {
    public final NewspaperViewNavigationPanel panel;

    public CategoriesSwitchCallback(NewspaperViewNavigationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        NewspaperViewNavigationPanel.postActionEvent(panel, PageViewEvent.Action.FontIncrease, view);
    }
}
