package com.evsanor.dravino.android.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter whose rows are replaced as a whole by {@link #submit(List)}; the differ works out
 * which rows changed. Rows can be read back by position.
 */
public abstract class PRListAdapter<T, VH extends RecyclerView.ViewHolder> extends ListAdapter<T, VH> {

    protected PRListAdapter(@NonNull DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
    }

    public void submit(List<T> items) {
        submitList(items);
    }

    @Override
    public T getItem(int position) {
        return super.getItem(position);
    }
}
