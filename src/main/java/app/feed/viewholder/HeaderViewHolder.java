package app.feed.viewholder;

import android.view.View;
import android.widget.TextView;

import app.seltanix.ui.FlowListener;
import items.ContentCardItemModel;

/**
 * Base of the rows laid out as a section header (layout section_header): title, the "see all"
 * action and the icon, set from the header's section type as SectionHeaderViewHolder does.
 */
public abstract class HeaderViewHolder extends ArticleViewHolder<ContentCardItemModel> {

    public final SectionHeaderViewHolder header;
    public final TextView title;
    public final TextView actionButton;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        header = new SectionHeaderViewHolder(itemView);
        title = header.getTitle();
        actionButton = header.label;
    }

    public void bindHeader(ContentCardItemModel.SectionType type, FlowListener listener) {
        header.updateHeader(type, listener);
    }
}
