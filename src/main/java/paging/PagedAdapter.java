/*
 * Binds the rows straight from the loader's item list, so the item count follows the loader. When
 * the last row is bound, the adapter asks the loader for the next page and refreshes the whole
 * list once that page arrives. The requests it starts are gathered in disposables and cancelled
 * when the adapter leaves its RecyclerView.
 */
package paging;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Shows the items of a PagedLoader; binding the last item asks for the next page.
 */
public abstract class PagedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final PagedLoader<?> loader;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public PagedAdapter(PagedLoader<?> loader) {
        this.loader = loader;
    }

    public abstract void bindItem(Object item, RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup group, int viewType);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(loader.items.get(position), holder, position);
        // loadMore returns null while a page is loading or when none is left, so binding the last
        // row again starts no second request.
        if (position == loader.items.size() - 1) {
            Disposable next = loader.loadMore(this::notifyDataSetChanged);
            if (next != null) {
                disposables.add(next);
            }
        }
    }

    @Override
    public int getItemCount() {
        return loader.items.size();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // clear disposes pending requests so that notifyDataSetChanged doesn't run after
        // detaching. Unlike dispose, it leaves the container usable if the adapter is attached
        // again.
        disposables.clear();
    }
}
