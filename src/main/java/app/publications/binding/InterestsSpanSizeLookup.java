package app.publications.binding;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.publications.view.PublicationDetailsView;

import adapters.PagedPublicationsAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class InterestsSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final PublicationDetailsView view;

    public final int spanCount;

    public InterestsSpanSizeLookup(PublicationDetailsView publicationDetailsView, int spanCount) {
        super();
        this.view = publicationDetailsView;
        this.spanCount = spanCount;
    }

    /**
     * A null adapter gives no view type, so the item gets 1 span. A missing itemsRecycler throws.
     * With spanCount 3, type 14 gives 3, and type 16 (the loader row) gives 3 only in a PagedPublicationsAdapter.
     */
    @Override
    public int getSpanSize(int position) {
        RecyclerView recyclerView = this.view.itemsRecycler;
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("itemsRecycler");
            throw null;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        Integer valueOf = adapter != null ? Integer.valueOf(adapter.getItemViewType(position)) : null;
        // View types 14 and 15, and 16 in the paged adapter, take the whole row
        boolean isWideType = (valueOf != null && valueOf.intValue() == 14) || (valueOf != null && valueOf.intValue() == 15);
        boolean isWideHubType = adapter instanceof PagedPublicationsAdapter && valueOf != null && valueOf.intValue() == 16;
        if (isWideType || isWideHubType) {
            return this.spanCount;
        }
        return 1;
    }
}
