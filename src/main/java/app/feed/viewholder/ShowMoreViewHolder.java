/*
 * A show-more row that only looks up its button. Both bind methods are empty, so binding leaves
 * the row's views as they are.
 */
package app.feed.viewholder;

import android.view.View;
import android.widget.TextView;

import layout.ArticleLayoutManager;
import items.FeedItem;
import app.seltanix.ui.FlowListener;
import ep.odyssey.Odyssey;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

public class ShowMoreViewHolder extends ArticleViewHolder {

    public static final int DEFAULT_TYPE = 0;
    public TextView showMoreButton;

    public ShowMoreViewHolder(View itemView) {
        super(itemView);
        showMoreButton = (TextView) itemView.findViewById(R.id.show_more_button);
    }

    @Override
    public void bind(Service service, FeedItem item, FlowListener listener, Odyssey odyssey, ArticleLayoutManager layoutManager, ArticleHtmlController.ViewMode viewMode) {

    }

    @Override
    public void bind() {

    }
}
