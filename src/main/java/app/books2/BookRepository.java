/*
 * Sends requests to the books service and returns the JSON replies as RxJava Singles of parsed
 * book models. Each call resolves the base URL through getServerUrl, targets the registry's
 * default service, and maps the reply with a BookResponseMapper: type 0 for search, 1 for
 * continuation and 2 for a single Book. Search and continuation serialize their bodies with Gson.
 * Both return an already-built page result with no data, without any network call, when no default
 * service is registered.
 */
package app.books2;

import io.reactivex.Single;

import kotlin.Pair;

import app.article2.MoshiAdapters;
import app.common.ServiceRegistry;
import re.AppPaths;
import app.ui.UiUtils;

import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;

import book.search.BookSearchContinuationRequestBody;
import book.search.BookSearchRequestBody;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.core.catalog.books.model.BookPagedResult;
import com.evsanor.dravino.android.core.catalog.books.model.search.BookSearchAggregatesCategory;
import com.evsanor.dravino.android.core.catalog.books.model.search.BookSearchAggregatesLanguage;
import com.evsanor.dravino.android.core.catalog.books.model.search.BookSearchAggregatesRequest;
import com.evsanor.dravino.android.core.catalog.books.model.search.BookSearchContributorRequest;
import com.evsanor.dravino.android.core.catalog.books.model.search.BookSearchField;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nm.SingleJust;

import nn.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

public final class BookRepository {
    public final ServiceRegistry serviceManager;
    /**
     * Built with serializeNulls, so null fields in request bodies are written as JSON null instead
     * of being left out.
     */
    public final Gson gson;

    public BookRepository(ServiceRegistry serviceManager) {
        Intrinsics.checkNotNullParameter(serviceManager, "serviceManager");
        this.serviceManager = serviceManager;
        this.gson = (new GsonBuilder()).serializeNulls().create();
    }

    /**
     * Page, search, categories, languages, keywords, contributors and the field list reach search.
     * Bit 2 clears search; bit 64 sends an empty field list, otherwise the fields argument is
     * passed.
     */
    public static io.reactivex.Single searchWithDefaults(
            BookRepository repository,
            int page,
            String search,
            List categories,
            List languages,
            List keywords,
            List contributors,
            List fields,
            int mask
    ) {
        if ((mask & 2) != 0) {
            search = null;
        }
        // Example: a mask of 66 sets both bits (64 + 2), so search goes out as null and fields as
        // an empty list.
        List flags = (mask & 64) != 0 ? EmptyList.INSTANCE : fields;
        return repository.search(page, search, categories, languages, keywords, contributors, flags);
    }

    public final String getServerUrl() {
        String url = AppPaths.current.getPath();
        // A null current path becomes an empty string, so this method never returns null.
        if (url == null) {
            UiUtils.getEmptyString(StringCompanionObject.INSTANCE);
            url = "";
        }
        return url;
    }

    public final io.reactivex.Single<Book> getBook(String id) {
        Intrinsics.checkNotNullParameter(id, "id");
        // The id is appended to v1/books/. Mapper type 2 parses a Book, or gives null when the
        // reply is not a JSON object.
        return new ServiceRequest2(this.getServerUrl(), this.serviceManager.getDefault(), Intrinsics.stringPlus("v1/books/", id)).getJson().map(new BookResponseMapper(this, 2));
    }

    public final io.reactivex.Single<BookPagedResult> continueSearch(int page, String searchId) {
        // With no default service, the fallback page result is wrapped in a SingleJust and
        // returned at once.
        if (this.serviceManager.getDefault() == null) {
            BookPagedResult result = new BookPagedResult(null, null, null, 7, null);
            return new SingleJust<>(result);
        }
        // The continuation body carries the search id from an earlier search together with the
        // requested page.
        BookSearchContinuationRequestBody requestBody = new BookSearchContinuationRequestBody(searchId, page);
        ServiceRequest2 request = new ServiceRequest2(this.getServerUrl(), this.serviceManager.getDefault(), "v1/books/search/continue");
        request.setBody(this.gson.toJson(requestBody));
        return request.postJson().map(new BookResponseMapper(this, 1));
    }

    public final io.reactivex.Single<BookPagedResult> search(int page, String search, List<Integer> categories, List<Integer> languages, List<String> keywords, List<Pair<Integer, String>> contributors, List<? extends BookSearchField> fields) {
        // Only fields is checked, under the name flag. Search, categories, languages, keywords and
        // contributors may each be null.
        Intrinsics.checkNotNullParameter(fields, "flag");
        if (this.serviceManager.getDefault() == null) {
            BookPagedResult result = new BookPagedResult(null, null, null, 7, null);
            return new SingleJust<>(result);
        }
        ArrayList<BookSearchContributorRequest> contributorRequests;
        if (contributors == null) {
            contributorRequests = null;
        } else {
            // Each (id, name) pair becomes a contributor request. A null list stays null rather
            // than becoming empty.
            contributorRequests = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(contributors, 10));
            for (Pair<Integer, String> contributor : contributors) {
                contributorRequests.add(new BookSearchContributorRequest(contributor.getFirst().intValue(), contributor.getSecond()));
            }
        }

        // A single selected category narrows the category aggregates to its children
        Integer parentId = categories == null ? null : CollectionsKt.firstOrNull(categories);
        String sort = "alpha";
        // Example: categories [12, 40] give parent id 12, and an empty or null list gives null.
        // With several selections the first one is used.
        BookSearchAggregatesCategory category = new BookSearchAggregatesCategory(null, sort, true, parentId);
        BookSearchAggregatesLanguage language = new BookSearchAggregatesLanguage(null, sort, true);
        BookSearchAggregatesRequest aggregates = new BookSearchAggregatesRequest(language, category);
        // Keywords, categories and languages go in as given, nulls included, and serializeNulls
        // writes those nulls out.
        BookSearchRequestBody requestBody = new BookSearchRequestBody(search, keywords, categories, languages, contributorRequests, null, page, fields, null, aggregates, 288);
        ServiceRequest2 request = new ServiceRequest2(this.getServerUrl(), this.serviceManager.getDefault(), "v1/books/search");
        request.setBody(this.gson.toJson(requestBody));
        return request.postJson().map(new BookResponseMapper(this, 0));
    }

    public final BookPagedResult parseBookPagedResult(JsonElement result) throws IOException {
        BookPagedResult pagedResult;
        // A non-object reply, such as an array or null, gets the same fallback page result as the
        // no-service case instead of a parse error.
        if (result.isJsonObject()) {
            pagedResult = (BookPagedResult) MoshiAdapters.moshi.adapter(BookPagedResult.class).fromJson(result.toString());
        } else {
            pagedResult = new BookPagedResult(null, null, null, 7, null);
        }

        return pagedResult;
    }

}
