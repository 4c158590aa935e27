package com.evsanor.dravino.android.newspaperview;

import android.app.Activity;
import android.view.View;

import app.navigation.Navigator2;

/**
 * The panel's back button (large screens): goes back as the system back key does.
 */
public class BannerAdObserver implements View.OnClickListener {
    public final NewspaperViewNavigationPanel panel;

    public BannerAdObserver(NewspaperViewNavigationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        Activity activity = Navigator2.getActivity(panel.getContext());
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
