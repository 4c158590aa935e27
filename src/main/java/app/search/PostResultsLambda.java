/*
 * Publishes a fixed list of issues as a successful result on a PublicationDetailsViewModel when
 * invoked.
 */
package app.search;

import app.common.Resource;

import com.evsanor.dravino.android.core.catalog.CatalogItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.List;

public final class PostResultsLambda extends Lambda<Unit> implements Function0<Unit> {
    public final PublicationDetailsViewModel viewModel;
    public final List<CatalogItem> newspapers;

    public PostResultsLambda(PublicationDetailsViewModel publicationDetailsViewModel, List<? extends CatalogItem> list) {
        super(0);
        this.viewModel = publicationDetailsViewModel;
        this.newspapers = (List<CatalogItem>) list;
    }

    @Override
    public Unit invoke() {
        // isRefreshing is set before the post. postValue delivers the list on the main thread
        // later, so invoke can be called from any thread.
        this.viewModel.isRefreshing.set(true);
        this.viewModel.issuesLiveData.postValue(new Resource.Success<>(this.newspapers, false, 2));
        return Unit.INSTANCE;
    }
}
