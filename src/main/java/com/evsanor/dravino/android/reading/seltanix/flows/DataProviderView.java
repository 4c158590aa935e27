/*
 * Rebuilds the list from FlowBlockListView as a collapsing-header screen. The recycler is taken
 * out of this view and placed in a CoordinatorLayout, under an AppBarLayout holding a header row
 * of close button, icon, title and a hidden action button. The list shares a frame with a hidden
 * placeholder text, and the frame scrolls with the app bar through ScrollingViewBehavior. The
 * constructor ends by calling attachHeaderMotion, which subclasses may override to drive the
 * header from the app bar's offset.
 */
package com.evsanor.dravino.android.reading.seltanix.flows;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.dravino.android.china.R;

import app.seltanix.ui.FlowListener;
import app.seltanix.ui.HeaderLayoutListener;
import app.ui.UiUtils;

/**
 * A flow list under a collapsing header: back, the source's icon, its title and an action
 * button. As the header collapses the icon and button fade and the title shrinks towards the
 * back button.
 */
public class DataProviderView extends FlowBlockListView {

    public final AppBarLayout appBarLayout;
    public final ImageButton navigationIcon;
    public final ImageView icon;
    public final LinearLayout titleLayout;
    public final TextView titleView;
    public final Button actionButton;
    public final FrameLayout content;
    public final TextView placeholder;

    public DataProviderView(Context context, FlowListener flowListener, String title) {
        super(context, flowListener);
        // The recycler must leave this view before it is added to the frame below, since Android
        // refuses to add a view that already has a parent.
        removeView(recyclerView);
        CoordinatorLayout coordinator = new CoordinatorLayout(context);
        appBarLayout = new AppBarLayout(context);
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        int padding = UiUtils.dpToPx(16);
        header.setPadding(padding, padding, padding, padding);
        navigationIcon = new ImageButton(context);
        // The navigation button shows a close icon, and its click calls onCloseClick.
        navigationIcon.setImageResource(R.drawable.ic_close);
        navigationIcon.setBackground(null);
        navigationIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });
        header.addView(navigationIcon);
        icon = new ImageView(context);
        icon.setId(R.id.iv_icon);
        icon.setImageResource(android.R.drawable.ic_menu_agenda);
        header.addView(icon, new LinearLayout.LayoutParams(UiUtils.dpToPx(40), UiUtils.dpToPx(40)));
        titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        titleLayout.setPadding(padding, 0, padding, 0);
        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(22);
        titleLayout.addView(titleView);
        // Width 0 with weight 1 gives the title all the width left between the icon and the action
        // button, so a long title cannot push the button out.
        header.addView(titleLayout, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        actionButton = new Button(context);
        // Hidden until a subclass shows it, as CategoryView does for an interest.
        actionButton.setVisibility(GONE);
        header.addView(actionButton);
        AppBarLayout.LayoutParams headerParams = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // SCROLL with EXIT_UNTIL_COLLAPSED makes the header scroll up with the list until only its
        // collapsed height remains.
        headerParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        appBarLayout.addView(header, headerParams);
        coordinator.addView(appBarLayout, new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        content = new FrameLayout(context);
        content.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        placeholder = new TextView(context);
        placeholder.setId(R.id.empty_data_placeholder);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setVisibility(GONE);
        content.addView(placeholder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        CoordinatorLayout.LayoutParams contentParams = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Without this behavior the content would not be placed under the app bar, and its scrolls
        // would not move the header.
        contentParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        coordinator.addView(content, contentParams);
        addView(coordinator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Called from the constructor, so an override runs before the subclass's own fields are
        // set and can rely only on the fields assigned above.
        attachHeaderMotion();
    }

    /**
     * Once the title is laid out, the distance it travels is measured and the header follows the
     * app bar's offset.
     */
    public void attachHeaderMotion() {
        // The listener gets this view, the app bar and the action button, and is registered on the
        // title's tree observer.
        titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new HeaderLayoutListener(this, appBarLayout, actionButton));
    }
}
