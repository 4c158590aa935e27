/*
 * Immutable result of a search: the query string, the list of BookSearchEntity hits and an integer
 * publicationSize. A mask constructor substitutes defaults for the bits that are set. The
 * no-argument form yields an empty query, an empty list and a size of 0.
 */
package app.book;

import kotlin.collections.EmptyList;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.catalog3.HashUtils;


public final class BookSearchResult {
    public final String query;
    public final List<BookSearchEntity> result;
    public final int publicationSize;

    public BookSearchResult(String query, List<BookSearchEntity> result, int publicationSize) {
        this.query = query;
        this.result = result;
        this.publicationSize = publicationSize;
    }

    /**
     * Bit 1 selects an empty query, bit 2 the shared empty list and bit 4 a size of 0. With a bit
     * clear the given value is kept, and a null query or list then throws.
     */
    public BookSearchResult(String query, List result, int publicationSize, int defaultMask) {
        if ((defaultMask & 1) != 0) {
            query = "";
        }
        if ((defaultMask & 2) != 0) {
            result = EmptyList.INSTANCE;
        }
        publicationSize = (defaultMask & 4) != 0 ? 0 : publicationSize;
        Intrinsics.checkNotNullParameter(query, "query");
        Intrinsics.checkNotNullParameter(result, "result");
        this.query = query;
        this.result = result;
        this.publicationSize = publicationSize;
    }

    public BookSearchResult() {
        // Mask 7 sets all three default bits, so the null and zero arguments are all replaced.
        this(null, null, 0, 7);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BookSearchResult)) {
            return false;
        }
        BookSearchResult bookSearchResult = (BookSearchResult) obj;
        // The result lists are compared with their own equals, so for ordinary lists the hits must
        // match in order.
        return Intrinsics.areEqual(this.query, bookSearchResult.query) && Intrinsics.areEqual(this.result, bookSearchResult.result) && this.publicationSize == bookSearchResult.publicationSize;
    }

    public int hashCode() {
        return HashUtils.combine(this.result, this.query.hashCode() * 31, 31) + this.publicationSize;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("BookSearchResult(query=");
        builder.append(this.query);
        builder.append(", result=");
        builder.append(this.result);
        builder.append(", publicationSize=");
        return strings.StringBuilders.appendAndBuild(builder, this.publicationSize, ')');
    }
}
