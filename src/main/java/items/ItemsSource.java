package items;

import java.util.List;

import app.di3.AppComponent2;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * The local items the catalog update waits for. CatalogUpdater zips this with the parsed catalog
 * and keeps only the catalog list (DispatchCallback.LIST_MERGER), so what matters is that My
 * Library is loaded from its database before the catalog is mapped (judgement: nothing else in the
 * tree says what was loaded here).
 */
public final class ItemsSource {

    private ItemsSource() {
    }

    /**
     * Loads My Library on the io scheduler; a load error fails the update's zip.
     */
    public static Single<List<MyLibraryItem>> load() {
        return Single.fromCallable(() -> AppComponent2.current().getMyLibrary().getItems())
                .subscribeOn(Schedulers.io());
    }
}
