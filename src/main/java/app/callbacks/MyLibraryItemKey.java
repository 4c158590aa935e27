/*
 * Wraps a library item as a LabeledItem keyed by the item's cid, and keeps the item itself for
 * later use.
 */
package app.callbacks;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

public final class MyLibraryItemKey extends LabeledItem
{
    public final MyLibraryItem item;

    public MyLibraryItemKey(MyLibraryItem item)
    {
        super(cidOf(item));
        this.item = item;
    }

    /**
     * This is static because it runs inside the super(...) argument, before instance fields can be
     * used.
     */
    private static String cidOf(MyLibraryItem item)
    {
        String cid = item.getCid();
        nn.h_2.d(cid, "myLibraryItem.cid");
        return cid;
    }
}
