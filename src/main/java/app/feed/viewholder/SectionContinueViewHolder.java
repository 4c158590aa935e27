package app.feed.viewholder;

import android.view.View;

import app.seltanix.ui.FlowListener;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection;

import ep.odyssey.Odyssey;
import items.FeedItem;
import items.AdItem;
import layout.ArticleLayoutManager;

/**
 * The "more in this section" row after a section's articles; a tap opens the section. The section
 * comes from the bound item, else from the one given here (which may be null).
 */
public class SectionContinueViewHolder extends ArticleViewHolder<FeedItem> {

    public final HomeFeedSection defaultSection;
    public HomeFeedSection section;

    public SectionContinueViewHolder(View itemView, HomeFeedSection defaultSection) {
        super(itemView);
        this.defaultSection = defaultSection;
    }

    @Override
    public void bind(Service service, FeedItem item, FlowListener listener, Odyssey odyssey,
                     ArticleLayoutManager layoutManager, ArticleHtmlController.ViewMode viewMode) {
        section = item instanceof AdItem ? ((AdItem) item).section : defaultSection;
        itemView.setOnClickListener(section == null ? null : v -> listener.onSectionClick(section));
    }

    public void unbind() {
        section = null;
        itemView.setOnClickListener(null);
    }
}
