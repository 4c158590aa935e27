/*
 * Row for placeholder feed items that holds a single text view and clears its text on every bind.
 */
package app.feed.viewholder;

import android.view.View;
import android.widget.TextView;

import com.appboy.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

import java.util.Objects;

public class EmptyItemViewHolder extends FeedItemViewHolder {
    public static final int DEFAULT_TYPE = 0;
    public TextView label;

    public EmptyItemViewHolder(View view) {
        super(view);
        this.label = (TextView) view.findViewById(R.id.text);
    }

    /**
     * Nothing to release on recycle.
     */
    @Override
    public void recycle() {
    }

    @Override
    public void bind(Service service, items.FeedItem item, app.seltanix.ui.FlowListener listener, ep.odyssey.Odyssey options, layout.ArticleLayoutManager layoutManager, ArticleHtmlController.ViewMode mode) {
        // The cast throws if the item is not a PlaceholderItem.
        items.PlaceholderItem placeholderItem = (items.PlaceholderItem) item;
        TextView label = this.label;
        // A null item throws here, before the label is touched.
        Objects.requireNonNull(placeholderItem);
        // The label is cleared whatever the placeholder holds.
        label.setText(null);
    }
}
