/*
 * Calls PublicationsSectionView.checkNearEnd with the bound section view and the recycler on each
 * scroll state change and on each scroll step. No dx or dy filter is applied, so even
 * zero-distance onScrolled calls trigger the check, and the section view is re-evaluated whenever
 * the recycler reports any scroll event.
 */
package app.publications.binding;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.publications.view.PublicationsSectionView;
import kotlin.jvm.internal.Intrinsics;

public final class PublicationsSectionScrollListener extends RecyclerView.OnScrollListener {
    public final PublicationsSectionView view;

    public PublicationsSectionScrollListener(PublicationsSectionView view) {
        this.view = view;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        PublicationsSectionView.checkNearEnd(view, recyclerView);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        PublicationsSectionView.checkNearEnd(view, recyclerView);
    }
}
