package com.evsanor.dravino.android.localstore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.view.ListLayoutRecyclerView;

/**
 * The featured section of the store's main page: the strip of featured covers (top view) above a
 * services strip (filter view). The page gives the lists their adapters; nothing fills the filter
 * view yet, so it stays empty.
 */
public class LocalStoreFeatured extends LinearLayout {
    public final ListLayoutRecyclerView topView;
    public final ListLayoutRecyclerView filterView;

    public LocalStoreFeatured(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        topView = new ListLayoutRecyclerView(context, null);
        addView(topView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        filterView = new ListLayoutRecyclerView(context, null);
        filterView.getCurrentList().setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        filterView.setHideWhenEmpty(true);
        addView(filterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ListLayoutRecyclerView getTopView() {
        return topView;
    }

    public ListLayoutRecyclerView getFilterView() {
        return filterView;
    }

    /** Binds the strips' cells again, after the page was shown or hidden. */
    public void refresh() {
        RecyclerView.Adapter top = topView.getAdapter();
        if (top != null) {
            top.notifyDataSetChanged();
        }
        RecyclerView.Adapter filters = filterView.getAdapter();
        if (filters != null) {
            filters.notifyDataSetChanged();
        }
    }
}
