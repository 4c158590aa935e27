package o_2;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

/** RecyclerView's DiffUtil.ItemCallback under the name a renaming tool gave it: a(...) is areItemsTheSame, b(...) areContentsTheSame. */
public abstract class e_2 extends DiffUtil.ItemCallback<Object> {

    /** areItemsTheSame */
    public abstract boolean a(Object oldItem, Object newItem);

    /** areContentsTheSame */
    public abstract boolean b(Object oldItem, Object newItem);

    @Override
    public final boolean areItemsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
        return a(oldItem, newItem);
    }

    @Override
    public final boolean areContentsTheSame(@NonNull Object oldItem, @NonNull Object newItem) {
        return b(oldItem, newItem);
    }
}
