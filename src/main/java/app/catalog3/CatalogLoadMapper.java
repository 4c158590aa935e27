package app.catalog3;

import io.reactivex.functions.Function;
import ek.CatalogInput;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import wm.Schedulers;

/**
 * Turns each CatalogInput into a CatalogLoadTask. Every task shares the same maps and lists, so
 * the results of successive inputs collect in the same collections.
 */
public final class CatalogLoadMapper implements Function {
    public final CatalogLoader loader;
    public final HashMap categoryMap;
    public final HashMap subscriptionMap;
    public final List categoryList;
    public final HashMap titleMap;
    public final HashMap parentMap;
    public final List itemList;


    public CatalogLoadMapper(CatalogLoader catalogLoader, HashMap categoryMap, HashMap subscriptionMap, List categoryList, HashMap titleMap, HashMap parentMap, List itemList) {
        this.loader = catalogLoader;
        this.categoryMap = categoryMap;
        this.subscriptionMap = subscriptionMap;
        this.categoryList = categoryList;
        this.titleMap = titleMap;
        this.parentMap = parentMap;
        this.itemList = itemList;
    }


    @Override
    public final Object apply(Object obj) {
        CatalogLoader catalogLoader = this.loader;
        HashMap categoryMap = this.categoryMap;
        HashMap subscriptionMap = this.subscriptionMap;
        List categoryList = this.categoryList;
        HashMap titleMap = this.titleMap;
        HashMap parentMap = this.parentMap;
        List itemList = this.itemList;
        CatalogInput catalogInput = (CatalogInput) obj;
        // Fails at once on a null loader, before the task is built.
        Objects.requireNonNull(catalogLoader);
        CatalogLoadTask task = new CatalogLoadTask(catalogLoader, catalogInput, categoryMap, subscriptionMap, categoryList, titleMap, parentMap, itemList);
        // The task is wrapped as a single-result source and continued on Schedulers.b.
        return new nm.k_2<>(task, 1).s(Schedulers.b);
    }
}
