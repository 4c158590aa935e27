/*
 * Row that shows the plain text of a block item in a single text view, found by the text id when
 * the holder is created.
 */
package app.feed.viewholder;

import android.view.View;
import android.widget.TextView;

import com.appboy.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

public class TextItemViewHolder extends FeedItemViewHolder {
    public static final int DEFAULT_TYPE = 0;
    /**
     * Set once in the constructor and given each bound item's text.
     */
    public TextView label;

    public TextItemViewHolder(View view) {
        super(view);
        this.label = (TextView) view.findViewById(R.id.text);
    }

    /**
     * Nothing to release, since bind only sets text.
     */
    @Override
    public void recycle() {
    }

    @Override
    public void bind(Service service, items.FeedItem item, app.seltanix.ui.FlowListener listener, ep.odyssey.Odyssey options, layout.ArticleLayoutManager layoutManager, ArticleHtmlController.ViewMode mode) {
        // The item must be a PlainBlockItem, or the cast throws.
        this.label.setText(((items.PlainBlockItem) item).text);
    }
}
