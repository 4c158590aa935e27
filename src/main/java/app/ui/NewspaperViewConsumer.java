package app.ui;

import android.view.View;

import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.reading.seltanix.NativePelriDor;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlWebViewRoot;

import bookmarks.ReadingOptionsDialog;
import articleview.ArticleView;
import layout.GridCell;
import layout.PageGrid;
import logging.Logger;
import model.Article;
import model.ArticleCollection;
import app.popup.PopupMenu;
import io.reactivex.functions.Consumer;
import oi.NewspaperInfoUpdated;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * What the value means depends on the action: 0 passes a Throwable to log, 1 a reading event, and
 * anything else a PageGrid. The class also handles options popup selections.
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
                PageGrid grid = (PageGrid) value;
                ArticleCollection articleCollection = newspaperView.issue.articleCollection;
                // Collect the ids of all articles placed on the grid.
                HashSet ids = new HashSet<>();
                // The loop bounds are inclusive last indices, hence the +1. Each row has its own
                // column count, and null cells are skipped.
                for (int row = 0; row < grid.lastRowIndex() + 1; row++) {
                    for (int column = 0; column < grid.lastColumnIndex(row) + 1; column++) {
                        GridCell cell = grid.cell(row, column);
                        if (cell != null) {
                            // A cell can place up to four articles, so all four id slots go into
                            // the set.
                            ids.add(cell.fourthId);
                            ids.add(cell.thirdId);
                            ids.add(cell.secondId);
                            ids.add(cell.firstId);
                        }
                    }
                }
                // Mark placed articles, and every article of their group.
                for (Article article : articleCollection.getArticles()) {
                    // The cast needs getAllArticles to return an ArrayList; any other List type
                    // throws ClassCastException.
                    ArrayList<Article> list = (ArrayList) article.getAllArticles(true, true);
                    for (Article item : list) {
                        // Only matching items get onPage, but one match marks every item in the
                        // list groupOnPage. Nothing here clears either flag.
                        if (ids.contains(item.id)) {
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
