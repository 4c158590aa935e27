package com.evsanor.dravino.android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import norriria.ClickAction;
import publications.ui.ViewClickDispatcher;

/**
 * My Library's filter list on phones: a list over a dimmed screen. A tap on the dimmed part
 * closes it (ViewClickDispatcher kind 14); taps on the list's own background are swallowed.
 * It starts hidden.
 */
public class FilterPopup extends FrameLayout {

    public static final int initMarker = 0;

    public final ListLayoutRecyclerView list;
    public boolean showingPopup;

    public FilterPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.argb(128, 0, 0, 0));
        setOnClickListener(new ViewClickDispatcher(this));
        list = new ListLayoutRecyclerView(context, null);
        list.setBackgroundColor(Color.WHITE);
        list.setOnClickListener(ClickAction.filterAction);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setVisibility(GONE);
    }

    public ListLayoutRecyclerView getList() {
        return list;
    }

    public boolean isShowingPopup() {
        return showingPopup;
    }

    public void setShowPopup(boolean show) {
        showingPopup = show;
        setVisibility(show ? VISIBLE : GONE);
    }
}
