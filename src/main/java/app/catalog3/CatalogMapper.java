/*
 * Applies one of three catalog steps to an incoming list, chosen by kind. Kind 0 asks the
 * CatalogUpdater for recent reads. Kind 1 loads the custom catalog when it is switched on and maps
 * the result through ResultMapper. Any other kind pairs the list with its recent reads and,
 * through CatalogUpdateCallback, saves the reads and returns the list unchanged.
 */
package app.catalog3;

import app.callback.TaskCallable;
import app.callbacks4.ResultMapper;
import app.di3.AppComponent2;
import com.evsanor.dravino.android.core.catalog.CatalogUpdater;
import com.evsanor.dravino.android.core.catalog.CustomCatalogXmlLoader;
import io.reactivex.functions.Function;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public final class CatalogMapper implements Function {
    public final int kind;
    public final CatalogUpdater catalog;


    public CatalogMapper(CatalogUpdater catalogUpdater, int i) {
        this.kind = i;
        this.catalog = catalogUpdater;
    }


    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return this.catalog.fetchRecentReads((List) obj);
            case 1: {
                CatalogUpdater catalogUpdater = this.catalog;
                List list = (List) obj;
                Objects.requireNonNull(catalogUpdater);
                Single single;
                // The custom-catalog switch is read on each call, so a change takes effect for the
                // next list.
                if (AppComponent2.getInstance().getAppConfiguration().customCatalog.enabled) {
                    CustomCatalogXmlLoader loader = new CustomCatalogXmlLoader(catalogUpdater);
                    LinkedList categories = new LinkedList<>();
                    HashMap firstMap = new HashMap<>();
                    HashMap secondMap = new HashMap<>();
                    HashMap thirdMap = new HashMap<>();
                    Category category = new Category("custom_category_parent", "custom_category_parent");
                    TaskCallable callable = new TaskCallable(loader);
                    // Fresh maps and a fresh list are made per call, so two inputs never share
                    // loader state. The loader runs on the io scheduler, and its result is mapped
                    // on the computation scheduler.
                    single = Single.fromCallable(callable).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).map(new CatalogLoadFunction(firstMap, secondMap, loader, categories, category, thirdMap));
                } else {
                    // With the switch off, an empty list still flows into ResultMapper, so both
                    // branches end in the same step.
                    single = Single.just(Collections.emptyList());
                }
                return single.map(new ResultMapper(catalogUpdater, list));
            }
            default: {
                CatalogUpdater catalogUpdater = this.catalog;
                List list = (List) obj;
                Objects.requireNonNull(catalogUpdater);
                Objects.requireNonNull(list, "item is null");
                // zip emits once the recent reads arrive. Kind 5 takes the default branch of
                // CatalogUpdateCallback.apply, which saves the reads and returns the original
                // list.
                return Single.zip(Single.just(list), catalogUpdater.fetchRecentReads(list), new CatalogUpdateCallback(catalogUpdater, 5));
            }
        }
    }
}
