package app.feed.viewholder;

import android.view.View;

import app.seltanix.ui.FlowListener;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import ep.odyssey.Odyssey;
import items.FeedItem;
import layout.ArticleLayoutManager;

/**
 * The row closing a feed that has no more pages; it shows its layout and takes no data.
 */
public class FlowEndViewHolder extends ArticleViewHolder<FeedItem> {

    public FlowEndViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Service service, FeedItem item, FlowListener listener, Odyssey odyssey,
                     ArticleLayoutManager layoutManager, ArticleHtmlController.ViewMode viewMode) {
        // The end marker carries no data: the layout is all there is to show.
    }
}
