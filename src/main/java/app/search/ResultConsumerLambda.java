/*
 * Forwards each loaded resource of catalog items, whatever its state, to onLatestIssuesLoaded on
 * the PublicationDetailsViewModel and returns Unit.
 */
package app.search;

import app.common.Resource;

import com.evsanor.dravino.android.core.catalog.CatalogItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class ResultConsumerLambda extends Lambda<Unit> implements Function1<Resource<List<CatalogItem>>, Unit> {
    public final PublicationDetailsViewModel viewModel;

    public ResultConsumerLambda(PublicationDetailsViewModel publicationDetailsViewModel) {
        super(1);
        this.viewModel = publicationDetailsViewModel;
    }

    @Override
    public Unit invoke(Resource<List<CatalogItem>> resource) {
        Resource<List<CatalogItem>> it = resource;
        this.viewModel.onLatestIssuesLoaded(it);
        return Unit.INSTANCE;
    }
}
