/*
 * Feed row with no content: bind and recycle both do nothing, so the inflated view is shown as it
 * is.
 */
package app.feed.viewholder;

import android.view.View;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

public class EmptyViewHolder extends FeedItemViewHolder {
    public static final int DEFAULT_TYPE = 0;

    @Override
    public void recycle() {
    }

    public EmptyViewHolder(View view) {
        super(view);
    }

    /**
     * Ignores every argument, so any item type is accepted.
     */
    @Override
    public void bind(Service service, items.FeedItem item, app.seltanix.ui.FlowListener listener, ep.odyssey.Odyssey options, layout.ArticleLayoutManager layoutManager, ArticleHtmlController.ViewMode mode) {
    }
}
