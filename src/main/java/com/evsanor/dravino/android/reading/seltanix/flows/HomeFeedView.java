package com.evsanor.dravino.android.reading.seltanix.flows;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import com.evsanor.dravino.android.reading.seltanix.NativePelriDor;
import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection;

import app.collections.ui.PelriDorAdapter;
import app.dravino.dispatch.ServiceProvider;
import app.feed.HomeFeedProvider;
import app.radio.ui.UiEventHandler;
import app.seltanix.ui.FlowListener;
import app.tasks2.TaskRunnable;
import ep.odyssey.Odyssey;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import layout.ArticleLayoutManager;

/**
 * The home feed of the flow: the top news of the current service, or of one publication, under an
 * optional header, pulled down to refresh. After the first page the list goes back to the article
 * asked for (pendingArticleTitle) or to the position it was left at.
 */
public class HomeFeedView extends FlowBlockListView {

    public static final int NONE = 0;
    public static final int requestCode = NativePelriDor.requestCode;

    public final NativePelriDor flow;
    public final Odyssey odyssey;
    public final ArticleLayoutManager layoutManager;
    public final LinearLayout content;
    public final SwipeRefreshLayout swipeRefresh;
    public View header;

    public Service service;
    /**
     * The publication whose news are shown; null or empty for the whole service.
     */
    public String filter;
    public HomeFeedSection category;
    public ArticleHtmlController.ViewMode layoutMode = ArticleHtmlController.ViewMode.TopNews;

    public String pendingArticleTitle = "";
    public int savedPosition = -1;
    public int savedOffset = 0;
    public Disposable refreshDisposable;

    public HomeFeedView(NativePelriDor flow, FlowListener listener, Odyssey odyssey, ArticleLayoutManager layoutManager) {
        super(flow.getContext(), listener);
        this.flow = flow;
        this.odyssey = odyssey;
        this.layoutManager = layoutManager;
        this.service = ServiceProvider.getService();

        // The list moves into a pull-to-refresh layout, under the header slot.
        swipeRefresh = moveListIntoSwipeRefresh();
        swipeRefresh.setOnRefreshListener(new UiEventHandler(this, swipeRefresh));
        content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(swipeRefresh, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        refreshDisposable = loadFeed(new HomeFeedProvider(filter), createFilter(filter), service, category, layoutMode, Boolean.FALSE, new TaskRunnable(this));
    }

    /**
     * A view shown above the list (a banner); null takes the current one away.
     */
    public void setHeader(View header) {
        if (this.header != null) {
            content.removeView(this.header);
        }
        this.header = header;
        if (header != null) {
            content.addView(header, 0);
        }
    }

    /**
     * The publication id the provider asks for; an empty one means all publications.
     */
    public String createFilter(String filter) {
        return TextUtils.isEmpty(filter) ? null : filter;
    }

    /** The adapter a load fills. */
    protected PelriDorAdapter createAdapter(HomeFeedProvider provider, ArticleHtmlController.ViewMode layoutMode) {
        return new PelriDorAdapter(provider, flowListener, odyssey, layoutManager, layoutMode);
    }

    /**
     * Loads the feed into a new adapter and runs onLoaded on the UI thread once its first items
     * are in. A refresh keeps the current list on screen until then: onLoaded attaches the new
     * adapter. Disposing stops the load.
     */
    public Disposable loadFeed(HomeFeedProvider provider, String publicationId, Service service,
                               HomeFeedSection category, ArticleHtmlController.ViewMode layoutMode,
                               Boolean refresh, final Runnable onLoaded) {
        this.category = category;
        provider.publicationId = publicationId;
        if (service != null) {
            provider.service = service;
        }
        final PelriDorAdapter newAdapter = createAdapter(provider, layoutMode);
        final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loaded();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                loaded();
            }

            public void loaded() {
                newAdapter.unregisterAdapterDataObserver(this);
                post(onLoaded);
            }
        };
        newAdapter.registerAdapterDataObserver(observer);
        adapter = newAdapter;
        if (!Boolean.TRUE.equals(refresh)) {
            recyclerView.setAdapter(newAdapter);
        }
        newAdapter.refresh();
        return Disposables.fromAction(new io.reactivex.functions.Action() {
            @Override
            public void run() {
                newAdapter.disposables.clear();
            }
        });
    }

    /**
     * The position is kept for when the feed is shown again.
     */
    @Override
    public void onDetachedFromWindow() {
        savedPosition = listLayoutManager.findFirstVisibleItemPosition();
        View first = listLayoutManager.findViewByPosition(savedPosition);
        savedOffset = first == null ? 0 : first.getTop();
        if (refreshDisposable != null) {
            refreshDisposable.dispose();
        }
        super.onDetachedFromWindow();
    }
}
