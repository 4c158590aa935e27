/*
 * Forwards a click on a section header to the flow listener. The listener is cast to
 * ArticleActionListener on every click, so it must implement that interface. Mode 0 asks for the
 * section's details and passes the header's label. Any other mode requests the section menu and
 * passes the header's image.
 */
package app.feed.viewholder;

import android.view.View;

import items.ContentCardItemModel;
import app.seltanix.ui.ArticleActionListener;
import app.seltanix.ui.FlowListener;

public final class ArticleTypeClickListener implements View.OnClickListener {
    public final int mode;
    public final FlowListener listener;
    public final ContentCardItemModel.SectionType type;
    public final SectionHeaderViewHolder owner;

    public ArticleTypeClickListener(FlowListener listener, ContentCardItemModel.SectionType type,
                                    SectionHeaderViewHolder owner, int mode) {
        this.mode = mode;
        this.listener = listener;
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                ((ArticleActionListener) listener).onArticleDetailsClick(type, owner.label, null, null, null);
                return;
            default:
                ((ArticleActionListener) listener).onArticleMenuRequested(type, owner.image);
                return;
        }
    }
}
