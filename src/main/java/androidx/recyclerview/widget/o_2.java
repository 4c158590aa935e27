package androidx.recyclerview.widget;

/** AndroidX's androidx.recyclerview.widget.DiffUtil under the name a renaming tool gave it; e_2 is its ItemCallback. */
public final class o_2 {

    private o_2() {
    }

    /** DiffUtil.ItemCallback: a(old, new) is its areContentsTheSame, b(old, new) its areItemsTheSame. */
    public abstract static class e_2<T> extends DiffUtil.ItemCallback<T> {

        /** areContentsTheSame(oldItem, newItem) */
        public abstract boolean a(T oldItem, T newItem);

        /** areItemsTheSame(oldItem, newItem) */
        public abstract boolean b(T oldItem, T newItem);

        @Override
        public boolean areContentsTheSame(T oldItem, T newItem) {
            return a(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(T oldItem, T newItem) {
            return b(oldItem, newItem);
        }
    }
}
