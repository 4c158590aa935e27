/*
 * Turns a tag click in a tags panel into a section click on the FlowListener, wrapping the tag in
 * a new HomeFeedSection.
 */
package app.feed.viewholder;

import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection;
import com.evsanor.dravino.android.reading.seltanix.views.TagsPanel;

public final class HomeFeedSectionListener implements TagsPanel.OnTagClickListener {
    /**
     * Chosen at construction. Both branches wrap the tag and call onSectionClick the same way, so
     * any value behaves like 0.
     */
    public final int kind;
    public final app.seltanix.ui.FlowListener listener;

    public HomeFeedSectionListener(app.seltanix.ui.FlowListener listener, int i) {
        this.kind = i;
        this.listener = listener;
    }

    @Override
    public void onTagClick(app.article.model.WeightedTag topic) {
        switch (this.kind) {
            case 0:
                app.seltanix.ui.FlowListener listener = this.listener;
                // A new section object is built for each click.
                listener.onSectionClick(new HomeFeedSection(topic));
                return;
            default:
                app.seltanix.ui.FlowListener listener2 = this.listener;
                int i = ArticleViewHolder.VIEW_TYPE;
                listener2.onSectionClick(new HomeFeedSection(topic));
                return;
        }
    }
}
