package app.catalog2;

import io.reactivex.functions.Consumer;

import logging.Logger2;

/**
 * Error side of the featured requests of a CatalogViewModel: the failed request's resource
 * becomes an Error that can be retried, keeping no data. Kind 2 is the featured publications
 * request; any other kind the featured content request.
 */
public final class FeaturedErrorConsumer implements Consumer<Throwable> {
    public final CatalogViewModel owner;
    public final int kind;

    public FeaturedErrorConsumer(CatalogViewModel owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void accept(Throwable error) {
        Logger2.error("Featured", error);
        if (kind == 2) {
            owner.publicationsResource = owner.publicationsResource.toError(error.getMessage(), true, null, false);
        } else {
            owner.contentResource = owner.contentResource.toError(error.getMessage(), true, null, false);
        }
    }
}
