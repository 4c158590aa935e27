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

import java.util.List;

import r.f_2;

public class CatalogRepository {

    public final UserProfileRepository  settings;
    public final CatalogQueryBuilder repository;

    /**
     * Computed once when the class loads and shared by every instance.
     */
    public static final NewspaperFilter defaultFilter = FilterFactory.getDefault();

    @SuppressLint("CheckResult")
    public CatalogRepository(final CatalogQueryBuilder repository, final UserProfileRepository settings) {
        this.repository = repository;
        this.settings = settings;
        // The three f_2 instances get 1 for issues and 30 for catalog and services.
        issuesCache = new f_2<>(1);
        catalogCache = new f_2<>(30);
        servicesCache = new f_2<>(30);
        // The returned subscription is not kept, which is why the CheckResult lint is suppressed,
        // so ConfigConsumer stays subscribed for the life of the bus.
        EventBus.instance.ofType(NewspaperSelectedEvent.class).subscribe(new ConfigConsumer(this));
    }

    public final f_2<NewspaperFilter, List<CacheKey>> issuesCache;
    public final f_2<NewspaperFilter, List<CatalogItem>> catalogCache;
    public final f_2<NewspaperFilter, List<Category>> servicesCache;

    public BookRepository listener;

    public static CatalogRepository instance;

    /**
     * Created lazily from the current app component on first use. The field is public and mutable,
     * so a value assigned elsewhere is returned as is.
     */
    public static CatalogRepository getInstance() {
        if (instance == null)
            instance = new CatalogRepository(AppComponent2.current().getNewspaperProvider(),
                    AppComponent2.current().userProfileRepository.get());
        return instance;
    }

}
