/*
 * RxJava function with two behaviours chosen by kind. Kind 0 answers with the repository's stored
 * availability flag. Any other kind loads the book named by an active license.
 */
package app.books;

import app.common.Resource;
import app.service.rx.ResponseMapper;
import com.evsanor.dravino.android.core.catalog.books.model.BookActiveLicense;
import com.evsanor.dravino.android.core.catalog.books.model.BookPagedResult;
import io.reactivex.internal.operators.single.SingleResumeNext;

public final class LicenseMapper implements io.reactivex.functions.Function {
    public final int kind;
    public final DefaultBooksRepository owner;

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                DefaultBooksRepository this$0 = this.owner;
                BookPagedResult it = (BookPagedResult) obj;
                nn.h_2.e(this$0, "this$0");
                nn.h_2.e(it, "it");
                // The page argument is ignored. availabilityState must already be a
                // Resource.Success, as BookLoadConsumer kind 1 leaves it; otherwise the cast
                // throws.
                return (Boolean) ((Resource.Success) this$0.availabilityState).data;
            default:
                DefaultBooksRepository this$02 = this.owner;
                BookActiveLicense bookActiveSubscription = (BookActiveLicense) obj;
                nn.h_2.e(this$02, "this$0");
                nn.h_2.e(bookActiveSubscription, "bookActiveSubscription");
                io.reactivex.Single book = this$02.api.getBook(bookActiveSubscription.bookId);
                ResponseMapper responseMapper = ResponseMapper.bookErrorFallback;
                // If getBook fails, SingleResumeNext switches to the Single that bookErrorFallback
                // returns for that error instead of passing the error on.
                return new SingleResumeNext<>(book, responseMapper);
        }
    }

    public LicenseMapper(DefaultBooksRepository defaultBooksRepository, int i) {
        this.kind = i;
        this.owner = defaultBooksRepository;
    }
}
