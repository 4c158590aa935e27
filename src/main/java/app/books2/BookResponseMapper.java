/*
 * Maps a JSON reply from the books service into app models, with the constructor's type choosing
 * the shape. Types 0 and 1 delegate to the repository's page-result parser, 2 reads one Book, and
 * any other value builds a BooksByCategory. That last path parses a search response and keeps
 * groups that have an id and books. It pairs each kept group with the matching category aggregate
 * from the response meta, and converts the category and language aggregates into BookAggregates. A
 * missing response or group list yields a state with no groups.
 */
package app.books2;

import app.article2.MoshiAdapters;
import app.books.state.BookAggregates;
import app.books.state.BooksByCategory;
import app.books.state.CategoryBooks;
import app.catalog3.CategoryList;

import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;

import com.google.gson.JsonElement;
import com.evsanor.dravino.android.core.catalog.books.model.Book;
import com.evsanor.dravino.android.core.catalog.books.model.BookCategory;
import com.evsanor.dravino.android.core.catalog.books.model.search.BookSearchAggregatesCategoryDataResponse;
import com.evsanor.dravino.android.core.catalog.books.model.search.BookSearchAggregatesCategoryResponse;
import com.evsanor.dravino.android.core.catalog.books.model.search.BookSearchAggregatesLanguageDataResponse;
import com.evsanor.dravino.android.core.catalog.books.model.search.BookSearchAggregatesLanguageResponse;
import com.evsanor.dravino.android.core.catalog.books.model.search.BookSearchAggregatesResponse;
import com.evsanor.dravino.android.core.catalog.books.model.search.BookSearchGroupsResponse;
import com.evsanor.dravino.android.core.catalog.books.model.search.BookSearchMetaResponse;
import com.evsanor.dravino.android.core.catalog.books.model.search.BookSearchResponse;

import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nn.Intrinsics;

public final class BookResponseMapper implements Function {
    /**
     * Picks the branch in apply and stays fixed for the mapper's lifetime.
     */
    public final int type;
    public final BookRepository repository;

    public BookResponseMapper(BookRepository bookRepository, int type) {
        this.type = type;
        this.repository = bookRepository;
    }

    @Override
    public final Object apply(Object o) throws IOException {
        JsonElement element = (JsonElement) o;
        switch (this.type) {
            case 0:
            case 1:
                // BookRepository passes 0 from search and 1 from continueSearch, and both replies
                // parse the same way.
                return this.repository.parseBookPagedResult(element);
            case 2:
                // A non-object reply gives null instead of a parse error.
                return element.isJsonObject() ? (Book) MoshiAdapters.moshi.adapter(Book.class).fromJson(element.toString()) : null;
            default: {
                Intrinsics.checkNotNullParameter(element, "result");
                BookSearchResponse response;
                if (element.isJsonObject()) {
                    response = (BookSearchResponse) MoshiAdapters.moshi.adapter(BookSearchResponse.class).fromJson(element.toString());
                } else {
                    response = null;
                }
                BooksByCategory state;
                // A null response, from non-object input or JSON null, and an absent group list
                // both fall through to the empty state below.
                if (response != null && response.groups != null) {
                    // Only groups with a category id and at least one book are kept
                    List<BookSearchGroupsResponse> filtered = new ArrayList<>();
                    for (BookSearchGroupsResponse group : response.groups) {
                        if (group.id != null && group.books != null && !group.books.isEmpty()) {
                            filtered.add(group);
                        }
                    }
                    // Filtering first means the list is presized exactly to the number of kept
                    // groups.
                    List<CategoryBooks> groups = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(filtered, 10));
                    for (BookSearchGroupsResponse group : filtered) {
                        BookSearchAggregatesCategoryResponse categoryAggregate = null;
                        BookSearchMetaResponse meta = response.meta;
                        BookSearchAggregatesResponse aggregatesResponse;
                        List<BookSearchAggregatesCategoryResponse> categoryResponses;
                        // The category aggregates are scanned again for every group, and the first
                        // one whose id equals the group id is taken. If meta, its aggregates or
                        // their categories are null, there is no match.
                        if (meta != null && (aggregatesResponse = meta.aggregates) != null && (categoryResponses = aggregatesResponse.categories) != null) {
                            for (BookSearchAggregatesCategoryResponse candidate : categoryResponses) {
                                // The boxed group id is compared by value through intValue, not by
                                // reference.
                                if (group.id != null && candidate.id == group.id.intValue()) {
                                    categoryAggregate = candidate;
                                    break;
                                }
                            }
                        }
                        Integer categoryId;
                        BookSearchAggregatesCategoryDataResponse data;
                        // Example: group id 7 with aggregates only for ids 3 and 9 has no match,
                        // so its category gets a null id and name even though the group has an id.
                        if (categoryAggregate != null && (data = categoryAggregate.data) != null) {
                            categoryId = data.id;
                        } else {
                            categoryId = null;
                        }
                        String categoryName;
                        if (categoryAggregate != null && (data = categoryAggregate.data) != null) {
                            categoryName = data.name;
                        } else {
                            categoryName = null;
                        }
                        BookCategory category = new BookCategory(categoryId, categoryName, null, null, null, 28, null);
                        List books = group.books;
                        // Kept groups always have books after the filter, and this fallback still
                        // keeps CategoryBooks from receiving null.
                        if (books == null) {
                            books = EmptyList.INSTANCE;
                        }
                        // The group's own title is kept next to the category built from aggregate
                        // data.
                        groups.add(new CategoryBooks(category, books, group.title));
                    }

                    // Aggregates stay null when meta or its aggregates are absent. Inside them,
                    // categories and languages can each be null on their own.
                    BookAggregates aggregates = null;
                    BookSearchMetaResponse meta = response.meta;
                    if (meta != null) {
                        BookSearchAggregatesResponse aggregatesResponse = meta.aggregates;
                        if (aggregatesResponse != null) {
                            List<BookSearchAggregatesCategoryResponse> categoryResponses = aggregatesResponse.categories;
                            ArrayList<BookCategory> categories;
                            if (categoryResponses == null) {
                                categories = null;
                            } else {
                                categories = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(categoryResponses, 10));
                                for (BookSearchAggregatesCategoryResponse categoryResponse : categoryResponses) {
                                    BookSearchAggregatesCategoryDataResponse data = categoryResponse.data;
                                    // Example: an aggregate with id 12, count 40 and no data
                                    // becomes a category with id 12, count 40 and a null name and
                                    // description.
                                    categories.add(new BookCategory(categoryResponse.id, data != null ? data.name : null, data != null ? data.description : null, categoryResponse.count, null));
                                }
                            }
                            List<BookSearchAggregatesLanguageResponse> languageResponses = aggregatesResponse.languages;
                            ArrayList<CategoryList> languages = null;
                            if (languageResponses != null) {
                                languages = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(languageResponses, 10));
                                for (BookSearchAggregatesLanguageResponse languageResponse : languageResponses) {
                                    BookSearchAggregatesLanguageDataResponse data = languageResponse.data;
                                    // Each language aggregate becomes a code-and-name entry taken
                                    // from its data.
                                    CategoryList language = new CategoryList(data.code, data.name);
                                    // The server's count of books in that language.
                                    language.count = languageResponse.count;
                                    languages.add(language);
                                }
                            }
                            aggregates = new BookAggregates(categories, languages);
                        }
                    }
                    state = new BooksByCategory(groups, aggregates);
                } else {
                    // The fallback state has an empty group list and no aggregates.
                    state = new BooksByCategory(EmptyList.INSTANCE, null, 2);
                }
                return state;
            }
        }
    }
}
