package com.evsanor.dravino.android.newspaperview;

import android.view.View;

import hd.PageViewEvent;

/**
 * The favourite button: the reader adds or removes the publication from favourites.
 */
public class HotSpotApi implements View.OnClickListener {
    public final NewspaperViewNavigationPanel panel;

    public HotSpotApi(NewspaperViewNavigationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        NewspaperViewNavigationPanel.postActionEvent(panel, PageViewEvent.Action.Favorites, view);
    }
}
