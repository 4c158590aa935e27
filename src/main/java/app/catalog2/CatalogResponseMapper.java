/*
 * Second step of a catalog load: given the Boolean from the first step, it returns a Single with
 * either the shared marker list or the provider's newspapers for the filter. The marker is passed
 * back as the same instance, so consumers that compare by identity, as CatalogLoadConsumer does,
 * can tell it from a real result. One instance serves one filter and one marker, both fixed at
 * construction.
 */
package app.catalog2;

import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import app.bookdetails.BookResultMapper2;
import app.catalog.db.CatalogQueryBuilder;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import nm.SingleJust;
import nn.Intrinsics;

import java.util.List;

/**
 * Chooses the data source for a filter. True returns the marker list without querying. False
 * queries the newspapers. Only the non-zero mode adds the BookResultMapper2 step; otherwise the
 * branches are the same. The newspapers come from the owner's provider: LatestIssuesRepository's,
 * or NewspaperCatalogRepository's (mode 0).
 */
public final class CatalogResponseMapper implements Function<Boolean, SingleSource<List<CatalogItem>>> {

    public final int mode;
    public final List<CatalogItem> emptyResponse;
    public final NewspaperFilter filter;
    /**
     * Exactly one of owner and catalogOwner is non-null, depending on which constructor ran;
     * provider() relies on that to pick its source.
     */
    public final LatestIssuesRepository owner;
    public final NewspaperCatalogRepository catalogOwner;

    /**
     * Used with a LatestIssuesRepository owner; mode picks the branch in apply, and with mode 0
     * the query still goes through provider(), which falls back to this owner's source.
     */
    public CatalogResponseMapper(
            List<CatalogItem> emptyCatalogResponse,
            LatestIssuesRepository owner,
            NewspaperFilter newspaperFilter,
            int mode
    ) {
        this.mode = mode;
        this.emptyResponse = emptyCatalogResponse;
        this.owner = owner;
        this.catalogOwner = null;
        this.filter = newspaperFilter;
    }

    public CatalogResponseMapper(
            List<CatalogItem> emptyCatalogResponse,
            NewspaperCatalogRepository owner,
            NewspaperFilter newspaperFilter
    ) {
        this.mode = 0;
        this.emptyResponse = emptyCatalogResponse;
        this.owner = null;
        this.catalogOwner = owner;
        this.filter = newspaperFilter;
    }

    /**
     * Unwraps the lazy of whichever owner is set; for a catalog owner that lazy comes from
     * AppConfigProvider, so the first call here resolves the newspaper provider.
     */
    public final CatalogQueryBuilder provider() {
        return (CatalogQueryBuilder) (catalogOwner != null
                ? catalogOwner.appConfig.getValue()
                : owner.dataSource$delegate.getValue());
    }

    @Override
    @SuppressWarnings("unchecked")
    public SingleSource<List<CatalogItem>> apply(Boolean emptyResponseRequired) {
        switch (mode) {
            case 0:
                List<CatalogItem> emptyResponse = this.emptyResponse;
                // owner is not null-checked in this branch because the NewspaperCatalogRepository
                // constructor leaves it null.
                LatestIssuesRepository owner = this.owner;
                NewspaperFilter filter = this.filter;
                Boolean resource = emptyResponseRequired;
                Intrinsics.checkNotNullParameter(emptyResponse, "$emptyCatalogResponse");
                Intrinsics.checkNotNullParameter(filter, "$newspaperFilter");
                Intrinsics.checkNotNullParameter(resource, "it");
                if (resource.booleanValue()) {
                    return new SingleJust<List<CatalogItem>>(emptyResponse);
                }
                return provider().getNewspapers(filter);

            default:

                emptyResponse = this.emptyResponse;
                owner = this.owner;
                filter = this.filter;
                resource = emptyResponseRequired;

                Intrinsics.checkNotNullParameter(emptyResponse, "$emptyCatalogResponse");
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(filter, "$newspaperFilter");
                Intrinsics.checkNotNullParameter(resource, "it");

                if (resource.booleanValue()) {
                    return new SingleJust<List<CatalogItem>>(emptyResponse);
                }
                // Reads the LatestIssuesRepository source directly and maps its result through
                // BookResultMapper2; the unchecked casts return that mapped Single as a list
                // source.
                return (SingleSource<List<CatalogItem>>) (SingleSource) ((CatalogQueryBuilder)owner.dataSource$delegate.getValue())
                        .getNewspapers(filter)
                        .map(new BookResultMapper2(filter, 4));
        }
    }
}
