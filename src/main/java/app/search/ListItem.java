package app.search;

import com.evsanor.dravino.android.core.catalog.CatalogItem;

/**
 * Gives an issue's cid, for joining the cids of a combined latest-issues section.
 */
public final class ListItem extends kotlin.jvm.internal.Lambda<CharSequence> implements kotlin.jvm.functions.Function1<CatalogItem, CharSequence> {
    public static final ListItem INSTANCE = new ListItem();

    public ListItem() {
        super(1);
    }

    @Override
    public CharSequence invoke(CatalogItem item) {
        return item.cid;
    }
}
