/*
 * Callback that receives the publications section that was selected.
 */
package app.hub.adapters;

import com.evsanor.dravino.android.publications.adapter.PublicationsAdapter;

public interface SectionSelectListener {
    void onSectionSelected(PublicationsAdapter.PublicationsSection publicationsSection);
}
