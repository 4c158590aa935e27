package app.model;

import com.evsanor.dravino.android.core.catalog.CatalogItem;

/**
 * The kind of publication a catalog query asks for. DEFAULT asks for no particular type.
 */
public enum IssueKind {
    DEFAULT(null);

    /** The publication type the query is limited to; null for any type. */
    public final CatalogItem.PublicationType publicationType;

    IssueKind(CatalogItem.PublicationType publicationType) {
        this.publicationType = publicationType;
    }
}
