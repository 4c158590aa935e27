package searchcore;

import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.CountDownLatch;

/**
 * Base of the search suggestion adapters. Its SearchFilter runs a subclass's search streams on the
 * filter's worker thread and hands the last result they emit to publishResults on the UI thread.
 */
public abstract class BaseSearchAdapter extends BaseAdapter implements Filterable {

    /**
     * Receives the items picked in the suggestion list (set by the screen that shows the list).
     */
    public Consumer listener;

    /** The search running now, null when none runs. */
    private Disposable running;

    /** Raised by clear, so a search started before it publishes nothing. */
    private int generation;

    /**
     * Releases the adapter's subscriptions. Subclasses that hold their own override it.
     */
    public void dispose() {
    }

    /**
     * Stops the running search, so that its result is never published; with dispose set, the
     * adapter's subscriptions are released too.
     */
    public void clear(boolean dispose) {
        Disposable disposable;
        synchronized (this) {
            generation++;
            disposable = running;
            running = null;
        }
        if (disposable != null) {
            disposable.dispose();
        }
        if (dispose) {
            dispose();
        }
    }

    /**
     * A Filter whose search is a stream: each item it emits is the result so far, the last one is
     * published. An error publishes null.
     */
    public abstract class SearchFilter<T extends ResultHolder> extends Filter {

        /** The adapter whose search this filter runs. */
        public BaseSearchAdapter getAdapter() {
            return BaseSearchAdapter.this;
        }

        public abstract io.reactivex.Observable<T> performFiltering(String query);

        public abstract void publishResults(ResultHolder result);

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            final FilterResults filterResults = new FilterResults();
            final CountDownLatch done = new CountDownLatch(1);
            final int started;
            synchronized (BaseSearchAdapter.this) {
                started = generation;
            }
            Disposable disposable = performFiltering(constraint != null ? constraint.toString() : null)
                    .doFinally(new Action() {
                        @Override
                        public void run() {
                            done.countDown();
                        }
                    })
                    .subscribe(new Consumer<T>() {
                        @Override
                        public void accept(T result) {
                            filterResults.values = result;
                            filterResults.count = 1;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable t) {
                            t.printStackTrace();
                            filterResults.values = null;
                            filterResults.count = 0;
                        }
                    });
            synchronized (BaseSearchAdapter.this) {
                if (started != generation) {
                    disposable.dispose();
                } else {
                    running = disposable;
                }
            }
            try {
                done.await();
            } catch (InterruptedException e) {
                disposable.dispose();
                Thread.currentThread().interrupt();
            }
            synchronized (BaseSearchAdapter.this) {
                if (running == disposable) {
                    running = null;
                }
                if (started != generation) {
                    // Cleared while it ran: nothing is published.
                    return null;
                }
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results == null) {
                return;
            }
            publishResults((ResultHolder) results.values);
        }
    }
}
