/*
 * Calls the list view's static checkNearEnd with the bound view and the recycler both when the
 * scroll state changes and on every scroll step. The check therefore runs throughout a fling and
 * again when the list settles, including for onScrolled calls with zero dx and dy.
 */
package app.publications.binding;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.publications.view.PublicationsListView;
import kotlin.jvm.internal.Intrinsics;

public final class PublicationsListScrollListener extends RecyclerView.OnScrollListener {
    public final PublicationsListView view;

    public PublicationsListScrollListener(PublicationsListView view) {
        this.view = view;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        PublicationsListView.checkNearEnd(view, recyclerView);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        PublicationsListView.checkNearEnd(view, recyclerView);
    }
}
