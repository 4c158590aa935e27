/*
 * Single shared access point to the local catalog, built on a CatalogQueryBuilder. Categories for
 * the default filter's services are loaded once and kept in an LRU cache. Item loads and
 * publication lookups go to the query builder on each call. getInstance builds the instance lazily
 * from the app component, and the constructor subscribes a ConfigConsumer to
 * NewspaperSelectedEvent on the event bus. reset empties all three caches, so the next
 * getCategories call reloads.
 */
package banner;

import android.annotation.SuppressLint;

import app.books.BookRepository;
import app.callback.ConfigConsumer;
import app.catalog.db.CatalogQueryBuilder;
import app.catalog3.Category;
import app.catalog3.FilterFactory;
import app.di3.AppComponent2;
import app.rx.EventBus;

import com.evsanor.dravino.android.core.catalog.CatalogItem;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import app.events.NewspaperSelectedEvent;

import issues.repository.UserProfileRepository;

import java.util.ArrayList;
import java.util.List;

import app.reader.mobile.shared.core.model.LibraryItem;

import androidx.collection.LruCache;

public class CatalogRepository {

    public final UserProfileRepository  settings;
    public final CatalogQueryBuilder repository;

    /**
     * Shared static filter that serves both as the services cache key and as the template cloned
     * for each load.
     */
    public static final NewspaperFilter defaultFilter = FilterFactory.getDefault();

    @SuppressLint("CheckResult")
    public CatalogRepository(final CatalogQueryBuilder repository, final UserProfileRepository settings) {
        this.repository = repository;
        this.settings = settings;
        // The three LruCache instances get 1 for issues and 30 for catalog and services.
        issuesCache = new LruCache<>(1);
        catalogCache = new LruCache<>(30);
        servicesCache = new LruCache<>(30);
        // The Disposable returned by subscribe is not kept, which is what the CheckResult
        // suppression on the constructor covers.
        EventBus.instance.ofType(NewspaperSelectedEvent.class).subscribe(new ConfigConsumer(this));
    }

    /**
     * With capacity 1, storing a list under a second filter evicts the first.
     */
    public final LruCache<NewspaperFilter, List<CacheKey>> issuesCache;
    public final LruCache<NewspaperFilter, List<CatalogItem>> catalogCache;
    public final LruCache<NewspaperFilter, List<Category>> servicesCache;

    public BookRepository listener;

    public static CatalogRepository instance;

    public static CatalogRepository getInstance() {
        // The first call builds the instance from the app component's newspaper provider and
        // profile repository; later calls return that same object.
        if (instance == null)
            instance = new CatalogRepository(AppComponent2.current().getNewspaperProvider(),
                    AppComponent2.current().userProfileRepository.get());
        return instance;
    }

    /**
     * The categories of the current services' catalogs, kept until reset.
     */
    public List<Category> getCategories() {
        // Only defaultFilter is ever used as the key here, so this cache holds at most one list.
        List<Category> categories = servicesCache.get(defaultFilter);
        if (categories == null) {
            // Cloning keeps the added service list off the shared static filter, which is also the
            // cache key.
            NewspaperFilter filter = defaultFilter.clone();
            filter.services = new ArrayList<>(AppComponent2.current().getServiceManager().getServices());
            categories = repository.getCategories(filter, false, false);
            servicesCache.put(defaultFilter, categories);
        }
        return categories;
    }

    /**
     * The titles the filter matches, read from the local catalog on each call.
     */
    public List<CatalogItem> getItems(NewspaperFilter filter) {
        return repository.load(filter, null);
    }

    /**
     * The catalog titles of library issues, in their order; issues whose title is not in the
     * catalog are left out.
     */
    public List<CatalogItem> toPublications(List<LibraryItem> items) {
        // Sized to the input because at most one publication is added per library item.
        List<CatalogItem> publications = new ArrayList<>(items.size());
        for (LibraryItem item : items) {
            // Items with no inner item are skipped, as are cids the catalog does not know.
            CatalogItem publication = item.item == null ? null : repository.findItem(item.item.getCid());
            if (publication != null) {
                publications.add(publication);
            }
        }
        return publications;
    }

    /**
     * Drops what is cached (after the services changed).
     */
    public void reset() {
        issuesCache.evictAll();
        catalogCache.evictAll();
        servicesCache.evictAll();
    }
}
