package com.evsanor.dravino.android.view;

import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import com.evsanor.dravino.android.reading.seltanix.NativePelriDor;
import com.evsanor.dravino.android.reading.seltanix.flows.HomeFeedView;

import app.collections.ui.PelriDorAdapter;
import app.feed.HomeFeedProvider;
import app.reading.view.PublicationsHomeFeed;
import app.seltanix.ui.FlowListener;
import ep.odyssey.Odyssey;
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

    @Override
    protected PelriDorAdapter createAdapter(HomeFeedProvider provider, ArticleHtmlController.ViewMode layoutMode) {
        return new PublicationsHomeFeed(provider, flowListener, odyssey, layoutManager, layoutMode, false, null);
    }
}
