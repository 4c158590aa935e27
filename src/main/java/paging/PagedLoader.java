package paging;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import app.feed.viewholder.PageAccumulator;
import data.UserListLoader;

/**
 * A list loaded page by page: it starts from the items at hand and the total the owner knows;
 * createRequest asks for the page after the items held and adds them (and the new total) to
 * this accumulator.
 */
public abstract class PagedLoader<T> extends PageAccumulator {

    public boolean loading;

    public PagedLoader(int total, UserListLoader<T> first) {
        this.total = total;
        if (first != null) {
            items.addAll(first.users);
        }
    }

    public abstract Observable createRequest();

    public boolean hasMore() {
        return items.size() < total;
    }

    /**
     * Loads the next page unless one is loading or none is left; onLoaded runs on the main thread
     * once the page is in. A failed page ends the loading without changing the list.
     */
    public Disposable loadMore(final Runnable onLoaded) {
        if (loading || !hasMore()) {
            return null;
        }
        loading = true;
        return createRequest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> {
                    loading = false;
                    onLoaded.run();
                }, error -> loading = false);
    }
}
