/*
 * ListAdapter base whose submitList treats an empty list like null.
 */
package app.reading.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class SafeListAdapter<T, VH extends RecyclerView.ViewHolder>
		extends ListAdapter<T, VH> {

	public SafeListAdapter(@NonNull DiffUtil.ItemCallback<T> diffCallback) {
		super(diffCallback);
	}

	@Override
	public void submitList(List<T> list) {
		// Null and empty lists both submit null, so the adapter clears its items either way;
		// non-empty lists pass through as given.
		if (list == null || list.size() == 0) {
			super.submitList(null);
		} else {
			super.submitList(list);
		}
	}
}
