/*
 * Loads the articles of one library document, optionally requested again in a translation
 * language. On the first page, or while no language is known, fetchItems hands the work to a
 * TaskCallable. Later, when the translator is enabled and finds a language for the item's
 * displayTitle, it stores that language and requests the document's article ids in pages from
 * v1/articles with a lang parameter. The page results are zipped by MyLibraryMapper mode 1, and
 * the combined value is turned into feed items by mode 0. resolveRegions is overridden so no block
 * articles are fetched.
 */
package app.feed;

import app.article.model.DocumentEvent;
import app.callback.TaskCallable;
import app.di3.AppComponent2;
import app.di3.AppComponentImpl2;
import items.FeedItem;
import layout.ArticleLayoutManager;
import app.publication.tasks.ArticleTasks;
import app.rx.RetryFunction;
import app.service.rx.ResponseMapper;
import translation.TranslationOptions;
import autotranslate2.TranslationFlowType;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import io.reactivex.internal.operators.single.SingleZipIterable;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.internal.operators.mixed.SingleFlatMapObservable;
import io.reactivex.schedulers.Schedulers;

public final class MyLibraryLoader extends ItemLoader {
    public ArticleLayoutManager settings;
    public final MyLibraryItem myLibraryItem;
    public boolean firstPage;
    public boolean hasMore;
    public final DocumentEvent layout;
    public boolean cacheAvailable;

    public MyLibraryLoader(Service service, MyLibraryItem myLibraryItem) {
        super(service);
        this.myLibraryItem = myLibraryItem;

        DocumentEvent layout = myLibraryItem.document;
        this.layout = layout;
        // Both settings and cacheAvailable are read once from the app component when the loader is
        // built, so later changes to the translator's enabled state are not seen.
        this.settings = ((AppComponentImpl2) AppComponent2.current().component).preferencesProvider.get();
        this.firstPage = true;
        this.cacheAvailable = AppComponent2.current().adProvider.translator.isEnabled();
    }

    @Override
    public String getSourceName() {
        return "";
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> fetchItems() {
        io.reactivex.Single single;
        // A null result from findLanguage leaves the earlier language and hasMore unchanged.
        if (!firstPage && cacheAvailable) {
            TranslationOptions.Language language = AppComponent2.current().adProvider.translator.findLanguage(getLocaleRegion().code, TranslationFlowType.TEXT_VIEW);
            if (language != null) {
                this.language = language.code;
                hasMore = false;
            }
        }
        // When no language has been set, the TaskCallable path is taken even after the first page.
        if (firstPage || this.language == null) {
            single = new SingleFromCallable<>(new TaskCallable(this));
        } else {
            ArrayList arrayList = new ArrayList();
            // Articles are requested in pages of 40 ids.
            for (int offset = 0; offset < this.layout.getArticleIds().size(); offset += 40) {
                // The service is looked up per page from the document's source, not taken from
                // this loader.
                Service service = AppComponent2.current().getDbManager().getService(this.layout.getSource().getServiceName());
                Collection pageIds = this.layout.getArticleIdsPage(offset);
                String lang = this.language;

                List<ArticleTasks.Entry> entries = ArticleTasks.entries;
                StringBuilder sb = new StringBuilder();
                Iterator it = pageIds.iterator();
                while (it.hasNext()) {
                    // Each id is followed by a comma, so ids a and b are sent as a,b, with a
                    // trailing comma.
                    sb.append((String) it.next()).append(",");
                }
                ServiceRequest2 serviceRequest2 = new ServiceRequest2(service, "v1/articles");
                String ids = sb.toString();
                serviceRequest2.uriBuilder.appendQueryParameter("ids", ids == null ? "" : ids);
                String articleFields = Integer.toString(1);
                serviceRequest2.uriBuilder.appendQueryParameter("articleFields", articleFields == null ? "" : articleFields);
                serviceRequest2.uriBuilder.appendQueryParameter("lang", lang == null ? "" : lang);

                // Each page becomes one Single; the zip below waits for all of them, so one page
                // failing after its retries fails the whole load.
                arrayList.add(serviceRequest2.execute().observeOn(Schedulers.computation()).map(ResponseMapper.jsonArrayExtractor).retryWhen(new RetryFunction(5, 2000)));
            }
            single = new SingleZipIterable<>(arrayList, new MyLibraryMapper(this, 1));
        }
        return new SingleFlatMapObservable<>(single, new MyLibraryMapper(this, 0));
    }

    @Override
    public boolean isFinished() {
        return this.hasMore;
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> resolveRegions(List<FeedItem> list) {
        return new ObservableJust<>(list);
    }

    @Override
    public void reset() {
        this.hasMore = false;
    }

    public final TranslationOptions.Language getLocaleRegion() {
        String displayName = this.myLibraryItem.displayTitle;
        // The displayTitle is used as the language tag of a Locale, and that Locale's display name
        // becomes the language's second value.
        return new TranslationOptions.Language(displayName, new Locale(displayName).getDisplayName(), null);
    }

    public final TranslationOptions.Language getSelectedRegion() {
        // A null or empty language means no selection and yields null.
        if (this.language == null || this.language.length() == 0) {
            return null;
        }
        return new TranslationOptions.Language(this.language, new Locale(this.language).getDisplayName(), null);
    }
}
