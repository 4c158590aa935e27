package app.pelsania;

import android.os.Parcelable;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.home.view.PublicationsHomeView;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import app.feed.viewholder.ArticleViewHolder;
import app.seltanix.ui.FlowListener;
import ep.odyssey.Odyssey;
import items.NewspapersItem;
import layout.ArticleLayoutManager;

/**
 * The newspapers card at the top of the publications home (row type 16). The scroll position of
 * its row is kept here while the view is recycled, and restored on the next bind.
 */
public final class PublicationsHomeViewHolder extends ArticleViewHolder<NewspapersItem> {

    public Parcelable recyclerState;

    public PublicationsHomeViewHolder(PublicationsHomeView view) {
        super(view);
    }

    @Override
    public void bind(Service service, NewspapersItem item, FlowListener listener, Odyssey odyssey,
                     ArticleLayoutManager layoutManager, ArticleHtmlController.ViewMode viewMode) {
        ((PublicationsHomeView) itemView).showPublications(item.data, recyclerState);
    }
}
