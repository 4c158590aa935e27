package app.catalog3;

import io.reactivex.functions.Function;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import xml.XmlNode;

/**
 * Turns each get-titles response into a CatalogLoadTask. Every task shares the same maps and lists, so
 * the results of successive inputs collect in the same collections.
 */
public final class CatalogLoadMapper implements Function {
    public final CatalogLoadCallback loader;
    public final Map categoryMap;
    public final Map subscriptionMap;
    public final List categoryList;
    public final Map titleMap;
    public final Map parentMap;
    public final List itemList;


    public CatalogLoadMapper(CatalogLoadCallback catalogLoader, Map categoryMap, Map subscriptionMap, List categoryList, Map titleMap, Map parentMap, List itemList) {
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
        CatalogLoadCallback catalogLoader = this.loader;
        Map categoryMap = this.categoryMap;
        Map subscriptionMap = this.subscriptionMap;
        List categoryList = this.categoryList;
        Map titleMap = this.titleMap;
        Map parentMap = this.parentMap;
        List itemList = this.itemList;
        XmlNode catalogInput = (XmlNode) obj;
        // Fails at once on a null loader, before the task is built.
        Objects.requireNonNull(catalogLoader);
        CatalogLoadTask task = new CatalogLoadTask(catalogLoader, catalogInput, categoryMap, subscriptionMap, categoryList, titleMap, parentMap, itemList);
        // The task is wrapped as a single-result source and continued on the computation scheduler.
        return Single.fromCallable(task).observeOn(Schedulers.computation());
    }
}
