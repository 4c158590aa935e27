/*
 * LiveData observer for the search results interests view, whose kind picks what a change updates:
 * kind 0 shows a loading status with the searching label, and any other kind submits the
 * resource's list to the view's adapter.
 */
package app.publications.binding;

import androidx.lifecycle.Observer;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.publications.view.SearchResultsInterestsView;
import com.evsanor.dravino.android.view.LoadingStatusView;

import com.evsanor.dravino.android.publications.adapter.InterestsAdapter;
import app.common.Resource;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import app.books.reader.MiscUtilsKt;

import java.util.List;

public final class SearchObserver implements Observer {
    public final int kind;

    public final SearchResultsInterestsView view;

    public SearchObserver(SearchResultsInterestsView searchResultsInterestsView, int kind) {
        this.kind = kind;
        this.view = searchResultsInterestsView;
    }

    @Override
    public final void onChanged(Object t) {
        int kind = this.kind;
        List list = null;
        switch (kind) {
            case 0:

                Intrinsics.checkNotNullParameter(this.view, "this$0");
                // A null resource is ignored; otherwise loadingStatusView must already be set, or
                // UninitializedPropertyAccessException is thrown.
                if (((Resource) t) != null) {
                    final LoadingStatusView loadingStatusView = this.view.loadingStatusView;
                    if (loadingStatusView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingStatusView");
                        throw null;
                    }
                    MiscUtilsKt.showLoadingStatus((Resource) t, loadingStatusView, this.view.getContext().getResources().getString(R.string.searching));
                }
                break;
            default:
                Intrinsics.checkNotNullParameter(this.view, "this$0");
                final InterestsAdapter interestsAdapter = this.view.adapter;
                // With no adapter set, the change is dropped.
                if (interestsAdapter != null) {
                    if (t != null)
                        list = (List) ((Resource) t).getData();
                    // A null resource or null data becomes an empty list, so submitItems always
                    // receives a non-null list; the two false flags and NoopAction are passed as
                    // they stand.
                    interestsAdapter.submitItems(list == null ? EmptyList.INSTANCE : list, false, false, NoopAction.INSTANCE);
                }
        }
    }
}
