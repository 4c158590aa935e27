/*
 * Holds the mutable state of the publication details screen that the presenter and its callbacks
 * read and write: the selected and latest issues, the available issue dates, services, sponsor
 * info, the current order and the grouped issue sections.
 */
package app.catalog;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.IssueDateInfo;

import app.common.IssueOrderHelper;
import app.sponsorship.MirovikInfo;

import java.util.ArrayList;
import java.util.List;

public class DetailsState {
    public Service service;
    public boolean loading;
    /** Whether the publication is among the user's favourites, as the screen was opened with. */
    public boolean selected;
    public boolean hasSupplements;
    public int selectedIndex;
    public CatalogItem selectedIssue;
    public CatalogItem latestIssue;
    public List<IssueDateInfo> issueDates;
    public List<Service> servicesList;
    public List<Service> radioServices;
    public MirovikInfo progress;
    public IssueOrderHelper.OrderState issueRequest;
    public List<CatalogItem> issues;
    public List<Section2> sections;
    public boolean hasLoaded;

    /**
     * The order, issue list and section list start non-null and empty, so callers can use them
     * before loading; the other references start null.
     */
    public DetailsState() {
        issueRequest = new IssueOrderHelper.OrderState();
        issues = new ArrayList<>();
        sections = new ArrayList<>();
        hasLoaded = false;
    }

    /**
     * One titled group of issues, marked as supplements or latest issues by its type.
     */
    public static class Section2 {
        public String title;
        public List<CatalogItem> issues = new ArrayList<>();
        public SectionType type;

        public Section2(SectionType type) {
            this.type = type;
        }

        public enum SectionType {
            Supplements,
            LatestIssues
        }
    }
}
