/*
 * Wraps a ListLayoutRecyclerView whose list scrolls sideways and whose title acts as a toggle:
 * setOpen hides or shows only the list and tells the listener. showPublications replaces the whole
 * adapter each time it is called. To keep the scroll position across a reload, call
 * getRecyclerState before it and pass the result back in. Every adapter receives the same
 * subscription container.
 */
package com.evsanor.dravino.android.home.view;

import android.content.Context;
import android.graphics.Point;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import adapters.PublicationGridAdapter;
import app.publication.PublicationData;
import io.reactivex.disposables.CompositeDisposable;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.publications.model.HubItem;
import com.evsanor.dravino.android.publications.model.HubItemViewKt;
import com.evsanor.dravino.android.view.ListLayoutRecyclerView;

/**
 * The user's publications at the top of the publications home: a titled carousel of thumbnails.
 * A tap on the title folds the carousel away or opens it again, and the listener is told which.
 */
public class PublicationsHomeView extends FrameLayout {

    /**
     * Called only from setOpen, and only when the state actually changes, with this view as the
     * argument.
     */
    public interface Listener {
        void onClose(View view);

        void onOpen(View view);
    }

    public final ListLayoutRecyclerView recycler;
    public final CompositeDisposable subscription = new CompositeDisposable();
    public Listener listener;
    public boolean emptyViewEnabled;
    /**
     * Starts true because the list starts visible.
     */
    public boolean open = true;

    public PublicationsHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recycler = new ListLayoutRecyclerView(context, attrs);
        recycler.list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Keeps the horizontal list out of nested scrolling with its parents.
        recycler.list.setNestedScrollingEnabled(false);
        recycler.setTitle(context.getString(R.string.my_publications));
        recycler.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOpen(!open);
            }
        });
        addView(recycler, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** With the empty view on, a row with no publications shows a hint instead of nothing. */
    public void setEmptyViewEnabled(boolean enabled) {
        emptyViewEnabled = enabled;
        recycler.setEmptyHint(enabled ? getContext().getString(R.string.add_my_publications) : "");
    }

    public void setOpen(boolean open) {
        // Repeated calls with the same value return here, so the listener is never told twice in a
        // row.
        if (this.open == open) {
            return;
        }
        this.open = open;
        // Only the list goes; the title stays visible, so a second tap can reopen it.
        recycler.list.setVisibility(open ? VISIBLE : GONE);
        if (listener != null) {
            if (open) {
                listener.onOpen(this);
            } else {
                listener.onClose(this);
            }
        }
    }

    public ListLayoutRecyclerView getRecycler() {
        return recycler;
    }

    public Parcelable getRecyclerState() {
        RecyclerView.LayoutManager manager = recycler.list.getLayoutManager();
        // Returns null when there is no layout manager; showPublications then skips the restore.
        return manager == null ? null : manager.onSaveInstanceState();
    }

    /** Shows the issues and titles of data; state is a scroll position kept by getRecyclerState. */
    public void showPublications(PublicationData data, Parcelable state) {
        // Issues come first, then newspapers: with 2 issues and 3 newspapers there are 5 cells,
        // and the issues take positions 0 and 1.
        List<HubItem.Newspaper> items = new ArrayList<>(data.issues);
        items.addAll(data.newspapers);
        Point pageSize = new Point(getResources().getDimensionPixelOffset(R.dimen.publications_publication_cell_width),
                getResources().getDimensionPixelOffset(R.dimen.publications_publication_cell_height));
        // A missing thumbnail URL is passed on as an empty string.
        PublicationGridAdapter adapter = new PublicationGridAdapter(data.thumbnailUrl == null ? "" : data.thumbnailUrl,
                pageSize, true, subscription, data.filter.mode);
        // Dates are shown only when at least one issue is present.
        adapter.showDate = !data.issues.isEmpty();
        adapter.submitList((List) HubItemViewKt.toHubItemViewPublications(items));
        recycler.setAdapter(adapter);
        RecyclerView.LayoutManager manager = recycler.list.getLayoutManager();
        // This runs after setAdapter, so the saved position applies to the new items; with no
        // state, the layout manager keeps its own position.
        if (manager != null && state != null) {
            manager.onRestoreInstanceState(state);
        }
    }
}
