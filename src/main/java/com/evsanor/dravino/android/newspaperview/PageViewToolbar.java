/*
 * Vertical LinearLayout that builds its two bars in code. The top bar holds a hidden navigation
 * button, an ellipsized title and a container for a search field that is created on demand; a
 * weighted empty spacer follows, then a centred bottom bar of action buttons. Every button and the
 * title get an ActionClick that posts a PageViewEvent for its action on the shared EventBus, with
 * the clicked view attached. The setters change only visibility, selection and text. The item and
 * doublePage fields are stored here but not read within this class.
 */
package com.evsanor.dravino.android.newspaperview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.search.SearchView;

import app.rx.EventBus;
import hd.PageViewEvent;

/**
 * The page reader's own bars (phones): the top bar with the navigation button, the issue title
 * and the search field, and the bottom bar with page/text view, single/double page, listen, share
 * and bookmarks. A tap posts the matching PageViewEvent, which the reader handles.
 */
public class PageViewToolbar extends LinearLayout {
    public final LinearLayout topBar;
    public final LinearLayout bottomBar;
    public final ImageView navigationButton;
    public final TextView titleView;
    public final FrameLayout searchContainer;
    public final ImageView pageViewButton;
    public final ImageView textViewButton;
    public final ImageView doublePageButton;
    public final ImageView radioButton;
    public final ImageView shareButton;
    public final ImageView bookmarkButton;
    public SearchView searchView;
    public MyLibraryItem item;
    /**
     * Set only by setDoublePage. setDoublePageSelected on its own changes the button but leaves
     * this field as it was.
     */
    public boolean doublePage;

    public PageViewToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        topBar = bar(context);
        navigationButton = button(topBar, R.drawable.ic_menu_24dp, PageViewEvent.Action.Title);
        // The navigation button starts gone; only showNavigationButton makes it visible.
        navigationButton.setVisibility(GONE);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Tapping the title posts the same Title action as the navigation button.
        titleView.setOnClickListener(new ActionClick(PageViewEvent.Action.Title));
        // Width 0 with weight 1 gives the title whatever space the search container and the end
        // spacer leave, and it ellipsizes when that is too little.
        topBar.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        searchContainer = new FrameLayout(context);
        topBar.addView(searchContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // room at the end for the reader's favourite button, laid over the top bar's end (newspaper_view.xml)
        topBar.addView(new View(context), new LayoutParams((int) (48 * getResources().getDisplayMetrics().density), 0));
        addView(topBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A zero-size spacer with weight 1 takes all spare height, which pushes the bottom bar to
        // the bottom of the toolbar.
        addView(new View(context), new LayoutParams(0, 0, 1f));

        bottomBar = bar(context);
        bottomBar.setGravity(Gravity.CENTER);
        pageViewButton = button(bottomBar, android.R.drawable.ic_menu_gallery, PageViewEvent.Action.PageView);
        textViewButton = button(bottomBar, android.R.drawable.ic_menu_sort_by_size, PageViewEvent.Action.TextView);
        // Posts PageMode on click. The button's look is set separately through
        // setDoublePageSelected.
        doublePageButton = button(bottomBar, android.R.drawable.ic_menu_view, PageViewEvent.Action.PageMode);
        radioButton = button(bottomBar, android.R.drawable.ic_media_play, PageViewEvent.Action.Radio);
        shareButton = button(bottomBar, android.R.drawable.ic_menu_share, PageViewEvent.Action.Share);
        bookmarkButton = button(bottomBar, R.drawable.ic_bookmark, PageViewEvent.Action.Bookmarks);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public static LinearLayout bar(Context context) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // Black at alpha 0xCC, about 80 percent opaque.
        bar.setBackgroundColor(0xCC000000);
        // 8 dp converted to pixels, for example 16 px at density 2.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        bar.setPadding(padding, padding, padding, padding);
        return bar;
    }

    public ImageView button(LinearLayout bar, int icon, PageViewEvent.Action action) {
        ImageView button = new ImageView(getContext());
        button.setImageResource(icon);
        // The white color filter tints every icon the same over the dark bar.
        button.setColorFilter(Color.WHITE);
        // Buttons are 40 dp square, with a fifth of that as padding on each side. At density 2
        // that is 80 px with 16 px padding, which leaves a 48 px icon area.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        int padding = size / 5;
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(new ActionClick(action));
        bar.addView(button, new LayoutParams(size, size));
        return button;
    }

    /** Posts the action for the reader, with the tapped view as the menu anchor. */
    public class ActionClick implements OnClickListener {
        public final PageViewEvent.Action action;

        public ActionClick(PageViewEvent.Action action) {
            this.action = action;
        }

        @Override
        public void onClick(View view) {
            // Each click builds a new event carrying this listener's action and the view that was
            // clicked.
            EventBus.instance.post(new PageViewEvent(action, view));
        }
    }

    public void setItem(MyLibraryItem item) {
        this.item = item;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** The search field of the top bar, made the first time it is asked for. */
    public SearchView getSearchView() {
        // Created and added to searchContainer on the first call only; later calls return the same
        // instance.
        if (searchView == null) {
            searchView = new SearchView(getContext(), null);
            searchView.getTextView().setTextColor(Color.WHITE);
            searchView.getTextView().setHintTextColor(getResources().getColor(R.color.search_hint_color));
            searchContainer.addView(searchView);
        }
        return searchView;
    }

    /** Shows the button that opens the navigation drawer. */
    public void showNavigationButton() {
        navigationButton.setVisibility(VISIBLE);
    }

    /** Marks whether spreads (two pages) are shown. */
    public void setDoublePage(boolean doublePage) {
        this.doublePage = doublePage;
        setDoublePageSelected(doublePage);
    }

    public void setDoublePageSelected(boolean selected) {
        doublePageButton.setSelected(selected);
        // An unselected button is dimmed to 60 percent alpha rather than hidden.
        doublePageButton.setAlpha(selected ? 1f : 0.6f);
    }

    /** Single/double page switching is offered only where a spread fits (landscape). */
    public void setDoublePageVisibility(boolean visible) {
        doublePageButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setControlsVisible(boolean visible) {
        // GONE hides the bars and frees their layout space, unlike INVISIBLE.
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTopVisibility(boolean visible) {
        topBar.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBottomVisibility(boolean visible) {
        bottomBar.setVisibility(visible ? VISIBLE : GONE);
    }
}
