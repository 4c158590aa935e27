/*
 * Gson request body for a book search, holding the query text, filter lists, a cover flag, page
 * size, field flags, grouping and aggregate options. Its constructor takes a bit mask that tells
 * which arguments fall back to defaults. All defaults are null except flag, which defaults to an
 * empty list. Equality, hashing and the text form cover all ten fields, so two requests with the
 * same filters compare equal.
 */
package book.search;

import android.support.v4.media.StringBuilderHelper;


import com.google.gson.annotations.SerializedName;
import com.evsanor.dravino.android.core.catalog.books.model.search.BookSearchAggregatesRequest;
import com.evsanor.dravino.android.core.catalog.books.model.search.BookSearchContributorRequest;

import java.util.List;

import nn.Intrinsics;

import app.catalog3.HashUtils;

public final class BookSearchRequestBody {
    @SerializedName("aggregates")
    private final BookSearchAggregatesRequest aggregates;
    @SerializedName("category")
    private final List<Integer> category;
    @SerializedName("contributor")
    private final List<BookSearchContributorRequest> contributor;
    @SerializedName("flag")
    private final List<com.evsanor.dravino.android.core.catalog.books.model.search.BookSearchField> flag;
    @SerializedName("groupBy")
    private final String groupBy;
    @SerializedName("hasCover")
    private final Boolean hasCover;
    @SerializedName("language")
    private final List<String> language;
    @SerializedName("query")
    private final String query;
    @SerializedName("series")
    private final List<Integer> series;
    @SerializedName("size")
    private final int size;

    public BookSearchRequestBody(String query, List language, List category, List series, List contributor, Boolean hasCover, int size, List flag, String groupBy, BookSearchAggregatesRequest aggregates, int defaultsMask) {
        // Bits of defaultsMask mark the arguments that take their default value.
        if ((defaultsMask & 1) != 0) {
            query = null;
        }
        if ((defaultsMask & 2) != 0) {
            language = null;
        }
        if ((defaultsMask & 4) != 0) {
            category = null;
        }
        if ((defaultsMask & 8) != 0) {
            series = null;
        }
        if ((defaultsMask & 16) != 0) {
            contributor = null;
        }
        if ((defaultsMask & 128) != 0) {
            flag = java.util.Collections.emptyList();
        }
        // This runs after defaulting, so a null flag is only accepted when bit 128 replaces it; a
        // null flag without that bit throws.
        Intrinsics.checkNotNullParameter(flag, "flag");
        this.query = query;
        this.language = language;
        this.category = category;
        this.series = series;
        this.contributor = contributor;
        this.hasCover = hasCover;
        this.size = size;
        this.flag = flag;
        // groupBy and aggregates are defaulted inline while being assigned, using the same mask
        // rule as the earlier fields.
        this.groupBy = (defaultsMask & 256) != 0 ? null : groupBy;
        this.aggregates = (defaultsMask & 512) != 0 ? null : aggregates;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BookSearchRequestBody)) {
            return false;
        }
        BookSearchRequestBody bookSearchRequestBody = (BookSearchRequestBody) obj;
        // Every nullable field is compared null-safely, and size is compared as a primitive.
        return Intrinsics.areEqual(this.query, bookSearchRequestBody.query) && Intrinsics.areEqual(this.language, bookSearchRequestBody.language) && Intrinsics.areEqual(this.category, bookSearchRequestBody.category) && Intrinsics.areEqual(this.series, bookSearchRequestBody.series) && Intrinsics.areEqual(this.contributor, bookSearchRequestBody.contributor) && Intrinsics.areEqual(this.hasCover, bookSearchRequestBody.hasCover) && this.size == bookSearchRequestBody.size && Intrinsics.areEqual(this.flag, bookSearchRequestBody.flag) && Intrinsics.areEqual(this.groupBy, bookSearchRequestBody.groupBy) && Intrinsics.areEqual(this.aggregates, bookSearchRequestBody.aggregates);
    }

    @Override
    public int hashCode() {
        String query = this.query;
        int i = 0;
        // Each null field contributes 0, and the running total is multiplied by 31 before the next
        // field is added.
        int queryHash = (query == null ? 0 : query.hashCode()) * 31;
        List<String> language = this.language;
        int languageHash = (queryHash + (language == null ? 0 : language.hashCode())) * 31;
        List<Integer> category = this.category;
        int categoryHash = (languageHash + (category == null ? 0 : category.hashCode())) * 31;
        List<Integer> series = this.series;
        int seriesHash = (categoryHash + (series == null ? 0 : series.hashCode())) * 31;
        List<BookSearchContributorRequest> contributor = this.contributor;
        int contributorHash = (seriesHash + (contributor == null ? 0 : contributor.hashCode())) * 31;
        Boolean hasCover = this.hasCover;
        // hasCover and size are folded in one expression; size is added as its raw int value.
        int sizeHash = (((contributorHash + (hasCover == null ? 0 : hasCover.hashCode())) * 31) + this.size) * 31;
        // flag is non-null, so it goes through HashUtils.combine with the running value and 31
        // rather than a null check.
        int flagHash = HashUtils.combine(this.flag, sizeHash, 31);
        String groupBy = this.groupBy;
        int groupByHash = (flagHash + (groupBy == null ? 0 : groupBy.hashCode())) * 31;
        BookSearchAggregatesRequest aggregates = this.aggregates;
        if (aggregates != null) {
            // i stays 0 when aggregates is null, so the final step adds nothing.
            i = aggregates.hashCode();
        }
        return groupByHash + i;
    }

    @Override
    public String toString() {
        StringBuilder sb = StringBuilderHelper.newBuilder("BookSearchRequestBody(query=");
        sb.append((Object) this.query);
        sb.append(", language=");
        sb.append(this.language);
        sb.append(", category=");
        sb.append(this.category);
        sb.append(", series=");
        sb.append(this.series);
        sb.append(", contributor=");
        sb.append(this.contributor);
        sb.append(", hasCover=");
        sb.append(this.hasCover);
        sb.append(", size=");
        sb.append(this.size);
        sb.append(", flag=");
        sb.append(this.flag);
        sb.append(", groupBy=");
        sb.append((Object) this.groupBy);
        sb.append(", aggregates=");
        sb.append(this.aggregates);
        // The closing parenthesis is added after the last field, so the text reads like a
        // constructor call.
        sb.append(')');
        return sb.toString();
    }
}
