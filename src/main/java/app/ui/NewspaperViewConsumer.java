package app.ui;

import android.view.View;

import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.reading.seltanix.NativePelriDor;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlWebViewRoot;

import bookmarks.ReadingOptionsDialog;
import articleview.ArticleView;
import logging.Logger;
import app.article.model.Article;
import app.article.model.DocumentEvent;
import app.radio.RadioPreviewItem;
import app.popup.PopupMenu;
import io.reactivex.functions.Consumer;
import oi.NewspaperInfoUpdated;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * What the value means depends on the action: 0 passes a Throwable to log, 1 a reading event, and
 * anything else the issue's radio (a RadioPreviewItem). The class also handles options popup selections.
 */
public final class NewspaperViewConsumer implements Consumer, PopupMenu.OnItemSelectedListener {
    public final int action;
    public final NewspaperView newspaperView;

    @Override
    public void accept(Object value) {
        switch (action) {
            case 0: {
                NewspaperView newspaperView = this.newspaperView;
                Throwable error = (Throwable) value;
                Logger.error(newspaperView.tag, error);
                return;
            }
            case 1: {
                NewspaperView newspaperView = this.newspaperView;
                // The event itself is not read. Any reading event triggers a full state refresh.
                NewspaperInfoUpdated event = (NewspaperInfoUpdated) value;
                String pendingArticleId = NewspaperView.pendingArticleId;
                newspaperView.updateToolbars();
                return;
            }
            default: {
                NewspaperView newspaperView = this.newspaperView;
                RadioPreviewItem grid = (RadioPreviewItem) value;
                DocumentEvent articleCollection = newspaperView.issue.document;
                // Collect the ids of all articles the radio reads.
                HashSet ids = new HashSet<>();
                // The loop bounds are inclusive last indices, hence the +1. Each section has its
                // own article count, and missing articles are skipped.
                for (int row = 0; row < grid.getLastSectionIndex() + 1; row++) {
                    for (int column = 0; column < grid.getLastArticleIndex(row) + 1; column++) {
                        app.radio.model.Article cell = grid.getArticle(row, column);
                        if (cell != null) {
                            // A radio article names the issue's article by up to four ids, so
                            // all four go into the set.
                            ids.add(cell.code);
                            ids.add(cell.externalId);
                            ids.add(cell.key);
                            ids.add(cell.id);
                        }
                    }
                }
                // Mark placed articles, and every article of their group.
                for (Article article : articleCollection.getArticles()) {
                    // The cast needs getArticleChain to return an ArrayList; any other List type
                    // throws ClassCastException.
                    ArrayList<Article> list = (ArrayList) article.getArticleChain(true, true);
                    for (Article item : list) {
                        // Only matching items get onPage, but one match marks every item in the
                        // list groupOnPage. Nothing here clears either flag.
                        if (ids.contains(item.contentUrl)) {
                            item.onPage = true;
                            Iterator<Article> iterator = list.iterator();
                            while (iterator.hasNext()) {
                                iterator.next().groupOnPage = true;
                            }
                        }
                    }
                }
                return;
            }
        }
    }

    @Override
    public void onItemSelected(View view, PopupMenu popupMenu, int position) {
        NewspaperView newspaperView = this.newspaperView;
        // The popup closes before reading options open. A flow view of any other type gets no
        // options.
        newspaperView.dismissPopup(newspaperView.actionDialog);
        ArticleView pelriDorView = newspaperView.pelriDorView;
        if (pelriDorView instanceof ArticleHtmlWebViewRoot) {
            ((ArticleHtmlWebViewRoot) pelriDorView).showReadingOptions();
        } else if (pelriDorView instanceof NativePelriDor) {
            new ReadingOptionsDialog(newspaperView).show();
        }
    }

    public NewspaperViewConsumer(NewspaperView newspaperView, int action) {
        this.action = action;
        this.newspaperView = newspaperView;
    }
}
