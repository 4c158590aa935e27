/*
 * Reacts to a loaded list of issues for the publication held by a PublicationDetailsViewModel. In
 * edition mode the list goes straight to IssuesLoadedAction. Otherwise supplements and regional
 * editions are loaded together, and the combined result is handed, with the same list, to
 * TaggedCallback. In both cases the owner is loaded afterwards.
 */
package app.search;

import app.ui3.BundleUtils;
import app.common.Resource;
import app.functions.ZipFunctions;
import app.article.TaggedCallback;

import com.evsanor.dravino.android.core.catalog.CatalogItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.List;
import io.reactivex.internal.functions.Functions;

public final class NewspapersUpdateLambda extends Lambda<Unit> implements Function1<Resource<List<CatalogItem>>, Unit> {
    public final PublicationDetailsViewModel viewModel;

    public NewspapersUpdateLambda(PublicationDetailsViewModel publicationDetailsViewModel) {
        super(1);
        this.viewModel = publicationDetailsViewModel;
    }

    @Override
    public Unit invoke(Resource<List<CatalogItem>> resource) {
        Resource<List<CatalogItem>> resource2 = resource;
        // Acts only when the resource is a Success and it carries a non-empty list.
        if (BundleUtils.isSuccess(resource2)) {
            PublicationDetailsViewModel publicationDetailsViewModel = this.viewModel;
            List<CatalogItem> list = resource2.getData();
            if (list != null && !list.isEmpty()) {
                CatalogItem catalogItemValue = publicationDetailsViewModel.publicationLiveData.getValue();
                // Without a current publication value nothing happens, not even loadOwner.
                if (catalogItemValue != null) {
                    PublicationDetailsViewModel.PublicationDetails publicationDetails = publicationDetailsViewModel.details;
                    // details must already be set, or a NullPointerException is thrown here.
                    Intrinsics.checkNotNull(publicationDetails);
                    if (publicationDetails.editionMode) {
                        new IssuesLoadedAction(publicationDetailsViewModel, list).invoke();
                    } else {
                        // Single.zip waits for both filtered loads and joins them with
                        // ZipFunctions.COMBINE. No error consumer of its own is given, so a
                        // failure in either load goes to RxJava's missing-error handling. The
                        // disposable goes into the view model's set so it is cancelled along with
                        // it.
                        publicationDetailsViewModel.disposables.add(io.reactivex.Single.zip(publicationDetailsViewModel.loadFilteredNewspapers(catalogItemValue, PublicationDetailsViewModel.FilterMode.SUPPLEMENTS), publicationDetailsViewModel.loadFilteredNewspapers(catalogItemValue, PublicationDetailsViewModel.FilterMode.REGIONAL_EDITIONS), ZipFunctions.COMBINE)
                                .subscribe(new TaggedCallback(publicationDetailsViewModel, list), Functions.ON_ERROR_MISSING));
                    }
                    // Runs right after the edition-mode action or right after the zip is
                    // subscribed, without waiting for the zip to finish.
                    publicationDetailsViewModel.loadOwner();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
