package com.evsanor.dravino.android.view;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import com.evsanor.dravino.android.reading.seltanix.NativePelriDor;
import com.evsanor.dravino.android.reading.seltanix.flows.HomeFeedView;
import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection;

import app.feed.HomeFeedProvider;
import app.reading.view.PublicationsHomeFeed;
import app.seltanix.ui.FlowListener;
import ep.odyssey.Odyssey;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import layout.ArticleLayoutManager;

/**
 * The home feed with the user's publications on top: the same feed as HomeFeedView, loaded
 * through a PublicationsHomeFeed, which adds the publications row, banners, categories and
 * interests to the loaded items.
 */
public class PublicationsHomeFeedView extends HomeFeedView {

    public PublicationsHomeFeedView(NativePelriDor flow, FlowListener listener, Odyssey odyssey, ArticleLayoutManager layoutManager) {
        super(flow, listener, odyssey, layoutManager);
    }

    /** As HomeFeedView.loadFeed, with a PublicationsHomeFeed for the adapter. */
    @Override
    public Disposable loadFeed(HomeFeedProvider provider, String publicationId, Service service,
                               HomeFeedSection category, ArticleHtmlController.ViewMode layoutMode,
                               Boolean refresh, final Runnable onLoaded) {
        this.category = category;
        provider.publicationId = publicationId;
        if (service != null) {
            provider.service = service;
        }
        final PublicationsHomeFeed newAdapter = new PublicationsHomeFeed(provider, flowListener, odyssey, layoutManager, layoutMode, false, null);
        newAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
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
        });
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
}
