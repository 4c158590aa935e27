/*
 * One-argument callback that, when given a View, rebinds the search results interests view to the
 * captured lifecycle owner and search view model.
 */
package app.publications.binding;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.evsanor.dravino.android.publications.view.SearchResultsInterestsView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.search.SearchViewModel;

public final class InterestsClickHandler extends Lambda implements Function1 {
    public final SearchResultsInterestsView view;

    public final LifecycleOwner owner;

    public final SearchViewModel viewModel;

    public InterestsClickHandler(SearchResultsInterestsView searchResultsInterestsView, LifecycleOwner lifecycleOwner, SearchViewModel searchViewModel) {
        super(1);
        this.view = searchResultsInterestsView;
        this.owner = lifecycleOwner;
        this.viewModel = searchViewModel;
    }

    @Override
    public Object invoke(Object o) {
        // The argument must be a non-null View: another type fails the cast and null fails the
        // check; its value is not used otherwise.
        Intrinsics.checkNotNullParameter((View) o, "it");
        // A static helper that takes the view explicitly; the same three captured objects are
        // passed on every call.
        SearchResultsInterestsView.bindViewModel(this.view, this.owner, this.viewModel);
        return Unit.INSTANCE;
    }
}
