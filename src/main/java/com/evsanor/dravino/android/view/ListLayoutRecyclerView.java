package com.evsanor.dravino.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.reading.view.ListLayoutUpdater;

/**
 * A list with an empty hint. Its adapter is made by an AdapterFactory the first time one is
 * needed; the listener is asked for more items when the end of the list comes into view.
 */
public class ListLayoutRecyclerView extends FrameLayout {

    public interface Listener {
        void onLoadMore();
    }

    /** Makes the list's adapter and is told each time an adapter is put in place. */
    public interface AdapterFactory {
        RecyclerView.Adapter createAdapter();

        void bindAdapter(RecyclerView.Adapter adapter);
    }

    public final RecyclerView list;
    public final TextView emptyHint;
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
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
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
        adapterFactory = factory;
        setAdapter(factory.createAdapter());
        post(new ListLayoutUpdater(this));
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
        boolean empty = adapter != null && adapter.getItemCount() == 0 && emptyHint.getText().length() > 0;
        emptyHint.setVisibility(empty ? VISIBLE : GONE);
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
    }
}
