package com.newsstand.android.app.store;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.localstore.LibraryViewMode;
import com.evsanor.dravino.android.localstore.LocalStoreNewspaperView;

import app.reader.mobile.shared.layout.ViewMode;
import app.ui.UiUtils;

/**
 * Makes the views of a local store page's lists: the title cells of the item list and the rows of
 * the filter panel.
 */
public class ViewFactory {
    public final Context context;

    public ViewFactory(Context context) {
        this.context = context;
    }

    /** A title cell laid out for the view mode: a row in List, a cover cell otherwise. */
    public LocalStoreNewspaperView createItemView(ViewGroup parent, LibraryViewMode mode) {
        LocalStoreNewspaperView view = new LocalStoreNewspaperView(parent.getContext(), null);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                mode == LibraryViewMode.List ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setViewMode(mode == LibraryViewMode.List ? ViewMode.List : ViewMode.Grid);
        return view;
    }

    /** A one-line row of the filter panel. */
    public TextView createFilterView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        int padding = UiUtils.dpToPx(12);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
