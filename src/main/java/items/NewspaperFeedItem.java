package items;

import com.evsanor.dravino.android.core.catalog.CatalogItem;

import java.util.List;

/**
 * A promoted publication: its cover with a favourite toggle, and a row of related publications.
 */
public class NewspaperFeedItem extends FeedItem {

    public final CatalogItem publication;
    public final List<CatalogItem> publications;

    public NewspaperFeedItem(CatalogItem publication, List<CatalogItem> publications) {
        this.publication = publication;
        this.publications = publications;
    }

    @Override
    public int getType() {
        return TYPE_PROMOTED_PUBLICATION;
    }
}
