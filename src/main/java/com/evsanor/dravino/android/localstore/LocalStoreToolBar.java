/*
 * Toolbar view for the local store screens. It inflates its layout into itself, looks up its
 * parts, choosing tablet or phone variants of the back and more views by screen size, and wires
 * their clicks. Taps on the title and filter icon go to overridable hooks, while the other parts
 * hand the toolbar and a code from 0 to 4 to ToolBarClickListener. setState switches between the
 * home look and a page look, and setTitleLeftMargin slides the title and left icons clear of the
 * home button.
 */
package com.evsanor.dravino.android.localstore;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.dravino.android.china.R;

import app.ui.UiUtils;

import banner.ToolBarClickListener;

public class LocalStoreToolBar extends RelativeLayout {
    public ImageView editButton;
    public ImageView backButton;
    public ImageView titleMoreIcon;
    public View moreView;
    public TextView titleText;
    public ViewGroup titleContainer;
    public ViewGroup iconsLeft;
    public View toolbarLine;
    public View titleCenterParent;
    public ImageView homeButton;

    public ImageView titleCenterIcon;

    public static final int INITIAL_VALUE = 0;

    public View getMoreView() {
        return moreView;
    }

    public LocalStoreToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.local_store_toolbar, this);

        toolbarLine = findViewById(R.id.toolbar_line);

        titleContainer = findViewById(R.id.toolbar_title);
        titleText = findViewById(R.id.titleCenter);

        iconsLeft = findViewById(R.id.toolbar_icons_left);

        // On large screens the tablet ids are used for both back and more, so these fields point
        // at different views depending on the device.
        backButton = findViewById(UiUtils.isLargeScreen() ? R.id.toolbar_back_tablet : R.id.toolbar_back);
        moreView = findViewById(UiUtils.isLargeScreen() ? R.id.moreTablet : R.id.morePhoneParent);

        HorizontalScrollView titleScroll = this.findViewById(R.id.toolbar_titleScroll);

        homeButton = this.findViewById(R.id.toolbar_home_tablet);
        editButton = this.findViewById(R.id.editTablet);
        editButton.setImageResource(R.drawable.i_edit_dark);
        titleMoreIcon = this.findViewById(R.id.titleMore);
        // The home button shows only on large screens; on phones it is GONE and takes no space.
        homeButton.setVisibility(UiUtils.isLargeScreen() ? View.VISIBLE : View.GONE);
        backButton.setOnClickListener(new ToolBarClickListener(this, 0));
        editButton.setOnClickListener(new ToolBarClickListener(this, 1));
        titleCenterIcon = findViewById(R.id.titleCenterIcon);
        // SRC_ATOP keeps the icon's shape (its alpha) but paints it white.
        titleCenterIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        titleCenterParent = findViewById(R.id.titleCenterParent);
        // The listener makes the view clickable, so taps on the title area are consumed here. They
        // do not pass through to views behind it.
        titleCenterParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTitleClick();
            }
        });
        titleCenterIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterClick();
            }
        });

        // Starts in the home state without a back button. This call must come after every view
        // setState touches has been looked up, or it would dereference a null field.
        setState(true, false);

        // On large screens the toolbar root drops its background so whatever lies behind it shows
        // through.
        if (UiUtils.isLargeScreen())
            findViewById(R.id.localStoreToolbarRoot).setBackgroundColor(Color.TRANSPARENT);
        moreView.setOnClickListener(new ToolBarClickListener(this, 2));
        findViewById(R.id.backParent).setOnClickListener(new ToolBarClickListener(this, 3));

        homeButton.setOnClickListener(new ToolBarClickListener(this, 4));
    }

    public void setCenterTitle(String title) {
        titleText.setText(title);
    }


    /** Empties the title, before a page puts its own in place. */
    public void clear() {
        titleContainer.removeAllViews();
        titleText.setText("");
    }

    public void setCenterTitleMoreIconVisibility(int visibility) {
        titleMoreIcon.setVisibility(visibility);
    }

    public void setEditEnabled(boolean b) {
        // Enabled tints the edit icon white and disabled uses the menu_list_item_text_disabled
        // colour; only the tint changes, so the button stays clickable either way.
        editButton.setColorFilter(b ? Color.WHITE : getResources().getColor(R.color.menu_list_item_text_disabled), PorterDuff.Mode.SRC_ATOP);
    }

    public void setEditVisibility(boolean b) {
        editButton.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    public void setHomeButtonAlpha(float f){
        homeButton.setAlpha(f);
    }

    public void setHotSpotVisibility(boolean b) {
        findViewById(R.id.hotSpotParent).setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /** Shows the filter button (the icon beside the title), which a tap hands to onFilterClick. */
    public void setFilterVisible(boolean visible) {
        titleCenterIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // Taps on the toolbar's parts; the toolbar of a screen overrides those it answers.
    public void onEditClick() {
    }

    public void onFilterClick() {
    }

    public void onTitleClick() {
    }

    public void onMoreClick(View view) {
    }

    /** The screen's content changed: the toolbar's screen refreshes the page it shows. */
    public void refresh() {
    }

    /** An entry of the toolbar was picked: the toolbar's screen hands it to the page it shows. */
    public void onItemSelected(View view) {
    }

    /**
     * With a back button the title starts 61dp from the left, without one 14dp. The margin is
     * written into the title's existing layout params.
     */
    public void setState(boolean home, boolean hasBackButton) {
        // The divider line shows only on a page (not home) on large screens. INVISIBLE, unlike
        // GONE, keeps the line's and back button's space, so the layout does not shift between
        // states.
        toolbarLine.setVisibility(!home && UiUtils.isLargeScreen() ? View.VISIBLE : View.INVISIBLE);
        backButton.setVisibility(hasBackButton ? View.VISIBLE : View.INVISIBLE);
        if (home) {
            titleContainer.removeAllViews();
            titleText.setText("");
        }
        moreView.setVisibility(home ? View.GONE : View.VISIBLE);

        ((MarginLayoutParams) titleCenterParent.getLayoutParams()).leftMargin = UiUtils.dpToPx(hasBackButton ? 61 : 14);
    }

    /**
     * The shift is distance plus 8dp, but never less than 8dp past the home button's right edge.
     * With 8dp at 16px, a distance of 40 and a right edge of 100 give max(56, 116) = 116px. The
     * title and the left icons move by the same amount.
     */
    public void setTitleLeftMargin(final float distance) {
        float move = distance + UiUtils.dpToPx(8);
        int right = homeButton.getRight();
        move = Math.max(move, UiUtils.dpToPx(8) + right);
        titleContainer.setTranslationX(move);
        iconsLeft.setTranslationX(move);
    }
}
