package app.reading.view;

import android.view.View;
import android.widget.TextView;

import app.articledetails.DispatchingDismissListener;
import app.di3.AppComponent2;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.view.ArticleMenuListener;
import com.evsanor.dravino.android.view.ArticleText;

/**
 * Callback when text has been long clicked
 */
public final class ArticleLongClickListener implements View.OnLongClickListener {
    /**
     * The article text the menu acts on
     */
    public final ArticleText article;
    
    /**
     * The text view that was long clicked, used for showing the basic popup menu
     */
    public final TextView anchor;

    public ArticleLongClickListener(ArticleText article, TextView anchor) {
        this.article = article;
        this.anchor = anchor;
    }

    @Override
    public final boolean onLongClick(View view) {
        /* Clear current selection. */
        ArticleText article = this.article;
        TextView anchor = this.anchor;

        // The selection is cleared and the anchor set before the popup is built.
        article.clearSelection();
        article.setAnchor(anchor);

        String[] items = {
                article.getString(R.string.menu_copy),
                article.getString(R.string.select_all),
                article.getString(R.string.btn_share)
        };

        // Read-only mode drops share. Copy and select all stay at positions 0 and 1 either way.
        if (AppComponent2.current().getAppConfiguration().settings.readOnly)
            items = new String[] {
                    article.getString(R.string.menu_copy),
                    article.getString(R.string.select_all)
            };

        /* Create the popup menu and show it at the anchor. */

        ArticleMenuPopup popup = new ArticleMenuPopup(article, anchor.getContext(), items);
        ArticleMenuListener listener = new ArticleMenuListener(article, popup);
        // Clicks pass through the popup's notifyItemClick before reaching the menu listener.
        popup.listView.setOnItemClickListener(new DelegatingItemClickListener(popup, listener));
        popup.setOnDismissListener(new DispatchingDismissListener(article));
        popup.showAt(anchor);
        // The long click is not reported as consumed.
        return false;
    }
}
