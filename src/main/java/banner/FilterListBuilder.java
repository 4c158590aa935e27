package banner;

import androidx.annotation.WorkerThread;

import app.catalog.db.CatalogQueryBuilder;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import java.util.List;

/**
 * The catalog hub's filter list (types, books, free titles, countries), as BannerDataBuilder
 * builds it. provider is the app's catalog query builder, which BannerDataBuilder reads itself;
 * the countries of the linked accounts come from the shared CatalogRepository's profiles.
 */
public final class FilterListBuilder {

    private FilterListBuilder() {
    }

    @WorkerThread
    public static List<CacheKey> build(boolean isSubscribed, NewspaperFilter filter, CatalogQueryBuilder provider,
                                       boolean isBookEnabled) {
        return BannerDataBuilder.buildBannerFilters(isSubscribed, filter, CatalogRepository.getInstance().settings,
                isBookEnabled);
    }
}
