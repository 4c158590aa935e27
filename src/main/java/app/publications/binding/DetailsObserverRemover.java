/*
 * Zero-argument callback that detaches every observer the captured lifecycle owner has on the view
 * model's search results LiveData.
 */
package app.publications.binding;

import androidx.lifecycle.LifecycleOwner;

import com.evsanor.dravino.android.publications.view.PublicationDetailsView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.search.PublicationDetailsViewModel;

import java.util.Objects;

public final class DetailsObserverRemover extends Lambda<Unit> implements Function0<Unit> {
    public final PublicationDetailsView view;

    public final LifecycleOwner owner;

    public final PublicationDetailsViewModel viewModel;

    public DetailsObserverRemover(PublicationDetailsView publicationDetailsView, LifecycleOwner lifecycleOwner, PublicationDetailsViewModel publicationDetailsViewModel) {
        super(0);
        this.view = publicationDetailsView;
        this.owner = lifecycleOwner;
        this.viewModel = publicationDetailsViewModel;
    }

    @Override
    public Unit invoke() {
        final PublicationDetailsView detailsView = this.view;
        final LifecycleOwner owner = this.owner;
        final PublicationDetailsViewModel viewModel = this.viewModel;
        // The view serves only this check, which throws NullPointerException when the view is
        // null, before any observer is touched.
        Objects.requireNonNull(detailsView);
        // removeObservers drops all observers tied to this owner, not just one, so any other
        // observer the same owner placed on this LiveData is removed too.
        viewModel.searchResultsLiveData.removeObservers(owner);
        return Unit.INSTANCE;
    }
}
