/*
 * Pages through a category's feed, optionally narrowed to a locale, 20 items per request.
 * fetchItems re-emits the held items when offset is behind items.size(). Otherwise it requests the
 * next page from offset, and CategoryFeedMapper mode 0 turns the response into items and advances
 * offset. Every page then passes through mode 1, which attaches the section to article items. The
 * title gains the locale's country name when the locale has a region part.
 */
package app.feed;

import io.reactivex.Observable;
import io.reactivex.Single;
import android.text.TextUtils;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection;
import app.di3.AppComponent2;
import app.di3.AppComponentImpl2;
import items.FeedItem;
import java.util.List;
import java.util.Locale;
import layout.ArticleLayoutManager;
import nm.SingleFlatMap;
import app.dravino.dispatch.ServiceProvider;
import io.reactivex.schedulers.Schedulers;

public class CategoryFeed extends PagedFeed {
    public int offset;
    public HomeFeedSection section;
    /**
     * The section number; a non-null value marks the section as an interest.
     */
    public final Integer interestId;
    public final String title;
    public ArticleLayoutManager profileStore = ((AppComponentImpl2) AppComponent2.current().component).preferencesProvider.get();
    public final String categoryId;
    public final String locale;
    public final String localeName;

    public CategoryFeed(Service service, HomeFeedSection section, String categoryId) {
        super(service);
        String title2 = section.title;
        String locale2 = section.locale;
        Integer sectionNumber2 = section.number;
        this.categoryId = categoryId;
        this.locale = locale2;
        if (locale != null) {
            // A locale such as "en-US" splits into language and country, so on an English device
            // the title becomes "Title | United States".
            String[] split = locale.split("-");

            // A locale with no hyphen, such as "en", gets no country name and keeps the plain
            // title.
            if (split.length > 1) {
                localeName = (new Locale(split[0], split[1])).getDisplayCountry();
                this.title = title2 + " | " + localeName;
            } else {
                localeName = null;
                this.title = title2;
            }
        } else {
            this.title = title2;
            this.localeName = null;
        }
        this.interestId = sectionNumber2;
        this.section = section;
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> fetchItems() {
        io.reactivex.Single dataSource;
        // When offset is behind the held list, the whole list is emitted again without a request.
        if (offset < items.size()) {
            dataSource = Single.just(items);
        } else {
            // A null or empty locale uses the category-wide path.
            String path = TextUtils.isEmpty(locale)
                    ? String.format("v1/categories/%s/feed/items", categoryId)
                    : String.format("v1/categories/%s/locales/%s/feed/items", categoryId, locale);
            ServiceRequest2 request = new ServiceRequest2(ServiceProvider.current(), path);
            // The page size is fixed at 20, and offset counts the items already received from the
            // server.
            String limit = String.valueOf(20);
            request.uriBuilder.appendQueryParameter("limit", limit == null ? "" : limit);
            String start = String.valueOf(offset);
            request.uriBuilder.appendQueryParameter("offset", start == null ? "" : start);
            String fields = Integer.toString(3439);
            request.uriBuilder.appendQueryParameter("articleFields", fields != null ? fields : "");
            // Resubscribes up to three times on error, then moves the remaining work to the
            // computation scheduler.
            io.reactivex.Single response = request.execute()
                    .retry(3L)
                    .observeOn(Schedulers.computation());
            dataSource = new SingleFlatMap(response, new CategoryFeedMapper(this, 0));
        }
        return new SingleFlatMap(dataSource, new CategoryFeedMapper(this, 1))
                .toObservable();
    }

    @Override
    public Observable<List<FeedItem>> resolveRegions(List<FeedItem> items) {
        return super.resolveRegions(items).flatMap(new app.callbacks4.ResultMapper(this, items));
    }

    public Boolean isInterest() {
        // A section that carries a number is an interest, and the number is its id.
        return interestId != null;
    }

    @Override
    public void addItems(List<FeedItem> fromCache) {
        // Once offset has caught up, new items are appended. Otherwise offset jumps to the list
        // size, so the next fetchItems goes to the server.
        if (offset >= items.size()) {
            items.addAll(fromCache);
        } else {
            offset = items.size();
        }
    }

    @Override
    public String getSourceName() {
        return "categories";
    }
}
