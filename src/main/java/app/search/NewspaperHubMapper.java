/*
 * Maps a list of catalog items to newspaper hub items, one per item and in the same order, as an
 * RxJava mapping step.
 */
package app.search;

import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.publications.model.HubItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import nn.Intrinsics;

public final class NewspaperHubMapper implements io.reactivex.functions.Function {
    public final boolean $showFavorites;

    public NewspaperHubMapper(boolean z) {
        this.$showFavorites = z;
    }

    @Override
    public final Object apply(Object obj) {
        boolean showFavorites = this.$showFavorites;
        Iterable $this$mapTo$iv$iv = (List) obj;
        Intrinsics.e($this$mapTo$iv$iv, "newspapers");
        ArrayList destination$iv$iv = new ArrayList(CollectionsKt.collectionSizeOrDefault($this$mapTo$iv$iv, 10));
        for (CatalogItem catalogItem : (Iterable<CatalogItem>) $this$mapTo$iv$iv) {
            Intrinsics.d(catalogItem, "it");
            // The second flag is always true and the last two are always false; only the third
            // follows the showFavorites choice given at construction. An empty input gives an
            // empty list.
            HubItem.Newspaper newspaper = new HubItem.Newspaper(catalogItem, true, showFavorites, false, false);
            destination$iv$iv.add(newspaper);
        }
        return destination$iv$iv;
    }
}
