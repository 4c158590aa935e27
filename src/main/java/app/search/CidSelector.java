/*
 * Extracts the cid from each catalog item it receives; since the function holds no state, the
 * shared INSTANCE can serve every caller.
 */
package app.search;

import com.evsanor.dravino.android.core.catalog.CatalogItem;

import kotlin.jvm.functions.Function1;
import nn.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CidSelector extends Lambda implements Function1 {
    public static final CidSelector INSTANCE = new CidSelector();

    public CidSelector() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        CatalogItem catalogItem = (CatalogItem) obj;
        Intrinsics.e(catalogItem, "it");
        // The cid is returned as it is, with no trimming or defaulting.
        String str = catalogItem.cid;
        Intrinsics.d(str, "it.cid");
        return str;
    }
}
