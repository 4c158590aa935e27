/*
 * Toggles one of two reading-view preferences from the reader's options menu, then recreates the
 * activity so the change takes effect. Option 0 flips the article view preference. It also carries
 * the article being read across the restart through a static pending id. Any other index flips
 * single-tap zoom and stores the current page on the library item before recreating.
 */
package app.ui;

import android.view.View;

import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.util.List;

import app.article.model.Article;
import app.article.model.ArticleMeta;
import app.di.AppPreferences;
import app.popup.PopupMenu;
import app.reading.view.ListPopup;

public final class ViewOptionClickListener implements PopupMenu.OnItemSelectedListener {
    public final int optionIndex;
    public final NewspaperView view;
    public final ListPopup issue;

    @Override
    public final void onItemSelected(final View view, final PopupMenu popupMenu, final int position) {
        switch (this.optionIndex) {
            case 0: {
                NewspaperView newspaperView = this.view;
                newspaperView.dismissPopup(this.issue);
                AppPreferences preferences = newspaperView.settings;
                boolean enabled = !preferences.isNewArticleView();
                preferences.sharedPreferences.edit().putBoolean("new_article_view", enabled).apply();
                Article article = newspaperView.pelriDorView.getArticle();
                ArticleMeta meta;
                // The overlay's article is kept only when its first page is the page now shown;
                // otherwise it is dropped in favour of the fallback.
                if (article == null || (meta = article.firstPage) == null || meta.pageNumber != newspaperView.issue.currentPageNumber) {
                    article = null;
                }
                // fall back to the first article of the current page
                if (article == null) {
                    MyLibraryItem item = newspaperView.issue;
                    // getPage must return a page for the current number; only a null or empty
                    // article list is handled here.
                    List<Article> articles = item.document.getPage(item.currentPageNumber).articles;
                    if (articles != null && !articles.isEmpty()) {
                        article = articles.get(0);
                    }
                }
                if (article != null) {
                    // Static, so the value survives recreate() for the new instance to read. No id
                    // is set when the page has no articles.
                    NewspaperView.pendingArticleId = article.getTitleOrName();
                }
                newspaperView.recreate();
                return;
            }
            default: {
                NewspaperView newspaperView = this.view;
                newspaperView.dismissPopup(this.issue);
                AppPreferences preferences = newspaperView.settings;
                // Flips the cached field and saves the new value in one step.
                boolean enabled = preferences.singleTapZoom ^= true;
                preferences.sharedPreferences.edit().putBoolean("single_tap_zoom", enabled).apply();
                // Copies the current page onto the library item found by the issue_id intent
                // extra, so the recreated view opens on that page. The intent must carry issue_id,
                // and the library must hold that item.
                newspaperView.myLibrary.findItem(newspaperView.getIntent().getExtras().getString("issue_id")).setCurrentPageNumber(newspaperView.issue.currentPageNumber);
                newspaperView.recreate();
                return;
            }
        }
    }

    public ViewOptionClickListener(NewspaperView view, ListPopup issue, int optionIndex) {
        this.optionIndex = optionIndex;
        this.view = view;
        this.issue = issue;
    }
}
