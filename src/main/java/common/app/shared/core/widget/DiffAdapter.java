package common.app.shared.core.widget;

import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * An adapter over a list that is replaced as a whole: each submitted list is compared with the
 * shown one on a background thread and only the rows that changed are notified.
 */
public abstract class DiffAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list differ: a() is the list shown now, e the same list as the adapter reads it.
     */
    public static class Differ {
        public final AsyncListDiffer<Object> differ;
        public volatile List<Object> e = Collections.emptyList();

        @SuppressWarnings("unchecked")
        public Differ(RecyclerView.Adapter<?> adapter, DiffUtil.ItemCallback callback) {
            differ = new AsyncListDiffer<Object>(adapter, (DiffUtil.ItemCallback<Object>) callback);
            differ.addListListener((previous, current) -> e = current);
        }

        public List<Object> a() {
            return differ.getCurrentList();
        }

        @SuppressWarnings("unchecked")
        public void submit(List<?> list) {
            differ.submitList((List<Object>) list);
        }
    }

    public final Differ differ;

    public DiffAdapter(DiffUtil.ItemCallback callback) {
        differ = new Differ(this, callback);
    }

    public void submitList(List<?> list) {
        differ.submit(list);
    }

    @Override
    public int getItemCount() {
        return differ.a().size();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        b(holder);
    }

    /** Told when a row's holder is recycled; subclasses let go of what they bound to it. */
    public void b(RecyclerView.ViewHolder holder) {
    }
}
