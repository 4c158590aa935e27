/*
 * Carries one section's id and title from a publications header, so that its see-all tap reaches
 * the adapter's section listener with both values.
 */
package app.hub.adapters;

import com.evsanor.dravino.android.publications.view.PublicationsHeaderView;

public final class HeaderClickListener implements PublicationsHeaderView.HeaderListener {
    public final PublicationsAdapter adapter;
    public final String sectionId;
    public final String title;

    public HeaderClickListener(PublicationsAdapter publicationsAdapter, String str, String str2) {
        this.adapter = publicationsAdapter;
        this.sectionId = str;
        this.title = str2;
    }

    @Override
    public void onSeeAllClick() {
        // The id goes first and the title second, matching the parameter order of onSectionClick.
        this.adapter.listener.onSectionClick(this.sectionId, this.title);
    }
}
