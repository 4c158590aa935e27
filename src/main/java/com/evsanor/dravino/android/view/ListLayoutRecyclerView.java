package com.evsanor.dravino.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.reading.view.ListLayoutUpdater;

/**
 * A list with a title, an optional "see all" link and an empty hint. Its adapter is made by an AdapterFactory the first time one is
 * needed; the listener is asked for more items when the end of the list comes into view.
 */
public class ListLayoutRecyclerView extends FrameLayout {

    public interface Listener {
        void onLoadMore();
    }

    /** Makes the list's adapter and is told each time an adapter is put in place. */
    public interface AdapterFactory {
        RecyclerView.Adapter createAdapter();

        /** Nothing to do by default. */
        default void bindAdapter(RecyclerView.Adapter adapter) {
        }
    }

    /** A factory that is also told each time the data of the adapter it made changes. */
    public abstract static class AdapterProvider implements AdapterFactory {
        public abstract void onDataChanged(RecyclerView.Adapter adapter);

        @Override
        public void bindAdapter(final RecyclerView.Adapter adapter) {
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    onDataChanged(adapter);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    onDataChanged(adapter);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    onDataChanged(adapter);
                }
            });
        }
    }

    public final RecyclerView list;
    public final TextView emptyHint;
    public final View header;
    public final TextView titleView;
    public final TextView seeAllView;
    /** Hide the whole view while its adapter has no items. */
    public boolean hideWhenEmpty;
    public Listener listener;
    public AdapterFactory adapterFactory;
    /** Show the list once it has been laid out. */
    public boolean autoShow;
    /** A height in pixels to apply once laid out; 0 keeps the layout's. */
    public int fixedHeight;

    public final RecyclerView.AdapterDataObserver emptyObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyHint();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyHint();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyHint();
        }
    };

    public ListLayoutRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (listener != null && adapter != null && manager != null
                        && manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    listener.onLoadMore();
                }
            }
        });
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout headerRow = new LinearLayout(context);
        headerRow.setGravity(Gravity.CENTER_VERTICAL);
        headerRow.setVisibility(GONE);
        titleView = new TextView(context);
        headerRow.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        seeAllView = new TextView(context);
        seeAllView.setText(com.evsanor.dravino.android.china.R.string.see_all);
        seeAllView.setVisibility(GONE);
        headerRow.addView(seeAllView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        header = headerRow;
        content.addView(headerRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        content.addView(list, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyHint = new TextView(context);
        emptyHint.setGravity(Gravity.CENTER);
        emptyHint.setVisibility(GONE);
        addView(emptyHint, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public RecyclerView getCurrentList() {
        return list;
    }

    public RecyclerView.Adapter getAdapter() {
        return list.getAdapter();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView.Adapter old = list.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(emptyObserver);
        }
        list.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
            if (adapterFactory != null) {
                adapterFactory.bindAdapter(adapter);
            }
        }
        updateEmptyHint();
    }

    /** Installs factory and puts the adapter it makes in place. */
    public void setAdapterFactory(AdapterFactory factory) {
        setAdapterFactory(factory, true);
    }

    /** As setAdapterFactory; layOut false leaves out the layout pass posted after it. */
    public void setAdapterFactory(AdapterFactory factory, boolean layOut) {
        adapterFactory = factory;
        setAdapter(factory.createAdapter());
        if (layOut) {
            post(new ListLayoutUpdater(this));
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setEmptyHint(String hint) {
        emptyHint.setText(hint);
        updateEmptyHint();
    }

    public void updateEmptyHint() {
        RecyclerView.Adapter adapter = list.getAdapter();
        boolean noItems = adapter != null && adapter.getItemCount() == 0;
        emptyHint.setVisibility(noItems && emptyHint.getText().length() > 0 ? VISIBLE : GONE);
        if (hideWhenEmpty) {
            setVisibility(noItems ? GONE : VISIBLE);
        }
    }

    public void setHideWhenEmpty(boolean hide) {
        hideWhenEmpty = hide;
        if (!hide) {
            setVisibility(VISIBLE);
        }
        updateEmptyHint();
    }

    public void setTitle(String title) {
        titleView.setText(title);
        updateHeader();
    }

    /** A null listener hides the "see all" link. */
    public void setOnSeeAllClickListener(View.OnClickListener onClick) {
        seeAllView.setOnClickListener(onClick);
        seeAllView.setVisibility(onClick != null ? VISIBLE : GONE);
        updateHeader();
    }

    public void updateHeader() {
        header.setVisibility(!TextUtils.isEmpty(titleView.getText()) || seeAllView.getVisibility() == VISIBLE ? VISIBLE : GONE);
    }

    /** Lets go of the adapter and the listeners; the view can be bound again afterwards. */
    public void release() {
        setAdapter(null);
        listener = null;
        adapterFactory = null;
    }

    /** Indents the title row's start by margin pixels. */
    public void setToolbarTitleMarginLeft(int margin) {
        header.setPadding(margin, header.getPaddingTop(), header.getPaddingRight(), header.getPaddingBottom());
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
    }
}
