/*
 * Click listener that resolves an Activity from the panel's context through Navigator2.getActivity
 * and finishes it. When none comes back, the tap does nothing.
 */
package com.evsanor.dravino.android.newspaperview;

import android.app.Activity;
import android.view.View;

import app.navigation.Navigator2;

/**
 * The branded exit button: leaves the reader.
 */
public class RecommendedLoadCallback implements View.OnClickListener {
    public final NewspaperViewNavigationPanel panel;

    public RecommendedLoadCallback(NewspaperViewNavigationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        Activity activity = Navigator2.getActivity(panel.getContext());
        if (activity != null) {
            activity.finish();
        }
    }
}
