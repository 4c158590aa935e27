/*
 * Binds a content card. It sets the section header first; then, for titled card models only, it
 * sets the title text and an action button whose visibility follows the model's hideAction flag
 * and whose click handler gets the listener, model and this holder.
 */
package app.feed.viewholder;

import android.view.View;
import android.widget.TextView;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;

public final class ContentCardViewHolder extends HeaderViewHolder {
    public static final int DEFAULT_TYPE = 0;
    public final View root;

    public ContentCardViewHolder(View view) {
        super(view);
        this.root = view;
    }

    @Override
    public void bind(Service service, items.ContentCardItemModel model, app.seltanix.ui.FlowListener listener, ep.odyssey.Odyssey options, layout.ArticleLayoutManager articlePreviewLayoutManager, ArticleHtmlController.ViewMode mode) {
        bindHeader(model.sectionType, listener);
        // Other card models get only the header, and the title and button keep whatever a previous
        // bind set.
        if (model instanceof items.ContentCardModel) {
            TextView textView = this.title;
            items.ContentCardModel titledItem = (items.ContentCardModel) model;
            textView.setText(titledItem.title);
            // 0 is View.VISIBLE and 8 is View.GONE, so a hidden action takes no space.
            this.actionButton.setVisibility(!titledItem.hideAction ? 0 : 8);
            this.actionButton.setOnClickListener(new com.appboy.ui.contentcards.view.a_2(listener, model, this));
        }
    }
}
