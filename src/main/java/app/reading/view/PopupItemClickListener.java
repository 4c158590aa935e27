/*
 * Handles the two-item article popup: position 0 copies the text and position 1 shares the
 * article.
 */
package app.reading.view;

import android.view.View;
import android.widget.AdapterView;

import app.article2.ArticleJson;
import com.evsanor.dravino.android.view.ArticleMenuListener;
import com.evsanor.dravino.android.view.ArticleText;

public final class PopupItemClickListener implements AdapterView.OnItemClickListener {
    public final ArticleMenuListener menuHelper;

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        ArticleMenuListener articleMenuListener = this.menuHelper;
        // Positions other than 0 and 1 are ignored.
        if (i != 0) {
            if (i == 1) {
                articleMenuListener.shareArticle();
            }
        } else {
            // The dialog is dismissed before the plain text of the article is placed on the
            // clipboard.
            articleMenuListener.dialog.dismiss();
            ArticleJson.copyToClipboard(ArticleText.getPlainText(articleMenuListener.articleText));
        }
    }

    public PopupItemClickListener(ArticleMenuListener articleMenuListener) {
        this.menuHelper = articleMenuListener;
    }
}
