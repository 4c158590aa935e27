/*
 * Holds the header and section views of one publications row. Both are looked up by id once, when
 * the holder is created, so binding and recycling reach them directly.
 */
package app.hub.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.publications.view.PublicationsHeaderView;
import com.evsanor.dravino.android.publications.view.PublicationsSectionView;

public final class PublicationsIssuesViewHolder extends RecyclerView.ViewHolder {
    public final PublicationsHeaderView headerView;
    public final PublicationsSectionView sectionView;

    public PublicationsIssuesViewHolder(View view) {
        super(view);
        // Both casts require the layout to use these custom view classes at these ids.
        this.headerView = (PublicationsHeaderView) view.findViewById(R.id.publications_issues_item_header);
        this.sectionView = (PublicationsSectionView) view.findViewById(R.id.publications_issues_item_section);
    }
}
