/*
 * Click handler for an article web view root that picks its action by mode: mode 0 hands both the
 * root and the clicked view to the root's static click handler, and any other mode closes the
 * root.
 */
package app.pelridor.js;

import android.view.View;

import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlWebViewRoot;

public final class ArticleClickListener implements View.OnClickListener {
    public final int mode;
    public final ArticleHtmlWebViewRoot view;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                ArticleHtmlWebViewRoot.onViewClicked(this.view, view);
                return;
            default:
                ArticleHtmlWebViewRoot articleHtmlWebViewRoot = this.view;
                int pageIndex = ArticleHtmlWebViewRoot.pageIndex;
                articleHtmlWebViewRoot.closeView();
                return;
        }
    }

    public ArticleClickListener(ArticleHtmlWebViewRoot view, int mode) {
        this.mode = mode;
        this.view = view;
    }
}
