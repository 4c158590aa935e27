package com.evsanor.dravino.android.reading.seltanix.flows;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.model.Article;
import app.collections.ui.PelriDorAdapter;
import app.reading.view.ListPopup;
import app.rx.EventBus;
import app.seltanix.ui.FlowListener;
import app.tasks2.TaskRunnable;
import hd.PageViewEvent;

/**
 * Base of the flow screens (home feed, categories, bookmarks, an issue's text, a profile): a list
 * of feed blocks fed by a PelriDorAdapter, reporting to the flow's listener.
 */
public class FlowBlockListView extends FrameLayout {

    public static final int initMarker = 0;

    public final RecyclerView recyclerView;
    public final LinearLayoutManager listLayoutManager;
    public final FlowListener flowListener;
    public PelriDorAdapter adapter;
    public ListPopup popup;
    public Article lastDisplayed;

    public FlowBlockListView(Context context, FlowListener flowListener) {
        super(context);
        this.flowListener = flowListener;
        listLayoutManager = new LinearLayoutManager(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(listLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                onListScrolled();
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(PelriDorAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    /**
     * The listener hears of the last article on screen each time it changes.
     */
    public void onListScrolled() {
        if (adapter == null || flowListener == null) {
            return;
        }
        Article article = adapter.getArticleAt(listLayoutManager.findLastVisibleItemPosition());
        if (article != null && article != lastDisplayed) {
            lastDisplayed = article;
            flowListener.setLastArticleDisplayed(this, article);
        }
    }

    /**
     * Leaves the text for another view of the issue (page slider, radio, pages).
     */
    public void switchMode(PageViewEvent.Action mode) {
        EventBus.instance.subject.onNext(new PageViewEvent(mode, null));
    }

    public void onCloseClick() {
        if (popup != null) {
            popup.dismiss();
        }
        if (flowListener != null) {
            flowListener.onBackClick();
        }
    }

    /**
     * Redraws the list on the UI thread when what its rows show has changed.
     */
    public class Observer implements io.reactivex.functions.Consumer<Object> {
        public final FlowBlockListView outer = FlowBlockListView.this;

        @Override
        public void accept(Object event) {
            outer.post(new TaskRunnable(this));
        }
    }
}
