/*
 * Binds a SectionHeaderItem: bind keeps the item's section, shows its title and installs a click
 * listener that opens that section through the FlowListener; unbind clears both.
 */
package app.feed.viewholder;

import android.view.View;
import android.widget.TextView;

import app.seltanix.ui.FlowListener;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection;

import ep.odyssey.Odyssey;
import items.SectionHeaderItem;
import layout.ArticleLayoutManager;

/**
 * The header over a home feed section: its title; a tap opens the section.
 */
public class HomefeedSectionViewHolder extends ArticleViewHolder<SectionHeaderItem> {

    public final TextView titleView;
    public HomeFeedSection section;

    public HomefeedSectionViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.title);
    }

    @Override
    public void bind(Service service, SectionHeaderItem item, FlowListener listener, Odyssey odyssey,
                     ArticleLayoutManager layoutManager, ArticleHtmlController.ViewMode viewMode) {
        // Kept in a field that the click lambda reads when tapped, so unbind's null and the
        // listener removal go together.
        section = item.section;
        if (titleView != null) {
            titleView.setText(section != null ? section.title : null);
        }
        // A null section sets no listener, which also removes the previous bind's listener from a
        // recycled row.
        itemView.setOnClickListener(section == null ? null : v -> listener.onSectionClick(section));
    }

    public void unbind() {
        // Cleared with the listener so a recycled row cannot open the section it showed before.
        section = null;
        itemView.setOnClickListener(null);
    }
}
