/*
 * Two pipeline steps for ItemLoader.loadAll: mode 0 appends a page to the loader's items and
 * passes it on; any other mode returns resolveRegions' Observable for use in flatMap.
 */
package app.feed;

import java.util.List;

public final class LoadResultMapper implements io.reactivex.functions.Function {
    public final int mode;
    public final ItemLoader loader;

    public LoadResultMapper(ItemLoader loader, int mode) {
        this.mode = mode;
        this.loader = loader;
    }

    @Override
    public final Object apply(Object obj) {
        List list;
        switch (this.mode) {
            case 0:
                ItemLoader itemLoader = this.loader;
                list = (List) obj;
                itemLoader.addItems(list);
                return list;
            default:
                return this.loader.resolveRegions((List) obj);
        }
    }
}
