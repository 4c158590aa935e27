package catalog;

import com.evsanor.dravino.android.core.catalog.CatalogItem;

import java.util.Date;

/**
 * A publication of the personalization search and recommendations (onboarding): a catalog item
 * with the server's publication id and slug; its issue date is the latest issue's.
 */
public class InterestSearchItem extends CatalogItem {
    public final Integer publicationId;
    public final String slug;

    public InterestSearchItem(Integer publicationId, String title, String cid, String slug, Date latestIssueDate, boolean free) {
        this.publicationId = publicationId;
        this.title = title;
        this.cid = cid;
        this.slug = slug;
        this.issueDate = latestIssueDate;
        this.free = free;
    }
}
