/*
 * RxJava function that, once a list arrives, starts a deferred load by wrapping a TaskCallable in
 * a Single. The callable is built from the repository, page, query and filter.
 */
package app.books;

import app.common.TaskCallable;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import java.util.List;
import io.reactivex.internal.operators.single.SingleFromCallable;

public final class FeaturedBooksFunction implements io.reactivex.functions.Function {
    public final DefaultBooksRepository owner;
    public final int page;
    public final String query;
    public final NewspaperFilter newspaperFilter;

    public FeaturedBooksFunction(DefaultBooksRepository defaultBooksRepository, int i, String str, NewspaperFilter newspaperFilter) {
        this.owner = defaultBooksRepository;
        this.page = i;
        this.query = str;
        this.newspaperFilter = newspaperFilter;
    }

    @Override
    public final Object apply(Object obj) {
        DefaultBooksRepository this$0 = this.owner;
        int i = this.page;
        String str = this.query;
        NewspaperFilter newspaperFilter = this.newspaperFilter;
        // The incoming list is only passed to nn.h_2.e and then ignored; its contents never reach
        // the callable.
        List list = (List) obj;
        nn.h_2.e(this$0, "this$0");
        nn.h_2.e(newspaperFilter, "$newspaperFilter");
        nn.h_2.e(list, "it");
        TaskCallable taskCallable = new TaskCallable(this$0, i, str, newspaperFilter);
        // SingleFromCallable runs the callable only when the returned Single is subscribed to,
        // once per subscription.
        return new SingleFromCallable<>(taskCallable);
    }
}
