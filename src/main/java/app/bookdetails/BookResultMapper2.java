/*
 * Turns the result of a catalog request into the next value of a reactive stream, with the integer
 * variant choosing which conversion apply performs and the stored filter feeding into each one.
 * Variants 0, 1 and 2 wrap a paged book result in a successful Resource, each holding a different
 * kind of list state. Variant 3 and every other value pass a plain list through FilterFactory
 * using the filter's sort type.
 */
package app.bookdetails;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.books.model.BookPagedResult;

import app.books.state.BookListState;
import app.catalog3.FilterFactory;
import app.common.Resource;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class BookResultMapper2 implements io.reactivex.functions.Function {
    /**
     * Selects the branch of apply; any value above 3 takes the default branch.
     */
    public final int variant;
    /**
     * Held by the mapper and checked for null in every branch before use.
     */
    public final NewspaperFilter filter;

    public BookResultMapper2(NewspaperFilter newspaperFilter, int variant) {
        this.variant = variant;
        this.filter = newspaperFilter;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        Resource.Success success;
        // Variants 0 to 2 break out and return the Success built in their case; variant 3 and the
        // default return straight from their own case.
        switch (this.variant) {
            case 0: {
                NewspaperFilter newspaperFilter = this.filter;
                BookPagedResult bookPagedResult = (BookPagedResult) obj;
                Intrinsics.checkNotNullParameter(newspaperFilter, "$featuredFilter");
                // The input is cast before this check, so a value of the wrong type fails with
                // ClassCastException before the null check is reached.
                Intrinsics.checkNotNullParameter(bookPagedResult, "it");
                // The page token comes from the page and the filter from this mapper, so the state
                // keeps both alongside the books.
                success = new Resource.Success(new BookListState.ListBooks(bookPagedResult.getBooks(), bookPagedResult.pageToken, newspaperFilter), false, 2);
                break;
            }
            case 1: {
                NewspaperFilter newspaperFilter = this.filter;
                BookPagedResult bookPagedResult = (BookPagedResult) obj;
                Intrinsics.checkNotNullParameter(newspaperFilter, "$releasedFilter");
                Intrinsics.checkNotNullParameter(bookPagedResult, "it");
                // Built the same way as variant 0, but the state is a ListGroup instead of a
                // ListBooks.
                success = new Resource.Success(new BookListState.ListGroup(bookPagedResult.getBooks(), bookPagedResult.pageToken, newspaperFilter), false, 2);
                break;
            }
            case 2: {
                NewspaperFilter newspaperFilter = this.filter;
                BookPagedResult bookPagedResult = (BookPagedResult) obj;
                Intrinsics.checkNotNullParameter(newspaperFilter, "$addedFilter");
                Intrinsics.checkNotNullParameter(bookPagedResult, "it");
                // Here the state is a ListSearch; otherwise it is built exactly as in the two
                // cases above.
                success = new Resource.Success(new BookListState.ListSearch(bookPagedResult.getBooks(), bookPagedResult.pageToken, newspaperFilter), false, 2);
                break;
            }
            case 3: {
                NewspaperFilter newspaperFilter = this.filter;
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(newspaperFilter, "$filter");
                Intrinsics.checkNotNullParameter(list, "it");
                // Passes the list, the filter's sortType and an empty list to FilterFactory.filter
                // and returns that result unwrapped, unlike the Resource values of variants 0 to
                // 2.
                return FilterFactory.filter(list, newspaperFilter.sortType, CollectionsKt.emptyList());
            }
            default: {
                NewspaperFilter newspaperFilter = this.filter;
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(newspaperFilter, "$newspaperFilter");
                Intrinsics.checkNotNullParameter(list, "it");
                // Identical to variant 3; any variant number outside 0 to 3 lands here.
                return FilterFactory.filter(list, newspaperFilter.sortType, CollectionsKt.emptyList());
            }
        }
        return success;
    }
}
