/*
 * One-shot layout listener for a DataProviderView header. Once the header is laid out, it measures
 * how far the title must slide to meet the navigation icon. It then registers a kind-1
 * AppBarOffsetListener on the app bar with that distance and the back button. It sets the title's
 * scaling pivot first, so the offset listener's scaling keeps the title's left edge fixed.
 */
package app.seltanix.ui;

import android.app.Activity;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.dravino.android.reading.seltanix.flows.DataProviderView;

import app.reading.view.LayoutUtils;

public class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AppBarLayout app_bar;
    public final Button back_button;
    public final DataProviderView data_provider_view;

    public HeaderLayoutListener(final DataProviderView dataProviderView, final AppBarLayout appBarLayout, final Button button) {
        this.data_provider_view = dataProviderView;
        this.app_bar = appBarLayout;
        this.back_button = button;
    }

    @Override
    public void onGlobalLayout() {
        // Pivot at the left edge and vertical middle, so scaling shrinks the title toward its left
        // side without moving it up or down.
        this.data_provider_view.titleLayout.setPivotX(0.0f);
        final LinearLayout titleLayout = this.data_provider_view.titleLayout;
        titleLayout.setPivotY(titleLayout.getHeight() / 2.0f);

        DataProviderView dataProviderView = this.data_provider_view;

        // Frames are read here, after layout, when the views have their positions.
        final int n = LayoutUtils.getVisibleFrame(dataProviderView.titleLayout, (Activity)dataProviderView.getContext()).left;
        dataProviderView = this.data_provider_view;
        // horizontal distance the title travels when the bar collapses
        final int n2 = n - LayoutUtils.getVisibleFrame(dataProviderView.navigationIcon, (Activity)dataProviderView.getContext()).right;
        // For example, a title left at 200 and an icon right at 120 give a maxShift of 80.
        this.app_bar.addOnOffsetChangedListener(new AppBarOffsetListener(this, this.app_bar, n2, this.back_button));
        // Unregistering after the first pass stops later layouts from adding more offset listeners
        // to the bar.
        this.data_provider_view.titleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
