/*
 * Handles article-viewer events while search is shown. A loaded article hides the toolbars when
 * the page slider is not visible and refreshes the search view. Title changes reset to the issue
 * title when empty or prefixed by it, and toggle the home icon on every screen size.
 */
package com.evsanor.dravino.android;

import android.text.TextUtils;
import android.view.View;

import app.article.model.Article;

public class NewspaperViewSearchCallbacks extends NewspaperView.ArticleWebViewListener {

    public final NewspaperView newspaperView;

    public NewspaperViewSearchCallbacks(NewspaperView newspaperView) {
        newspaperView.super();
        this.newspaperView = newspaperView;
    }

    @Override
    public void onArticleLoaded(Article article, boolean retryOnError, boolean fromAlert) {

        if (this.newspaperView.pageSlider.getVisibility() != View.VISIBLE) {
            this.newspaperView.setToolbarsVisible(false);
        }

        // searchView can be null, so the refresh is skipped then.
        if (this.newspaperView.searchView != null) {
            this.newspaperView.searchView.refresh();
        }
    }

    @Override
    public void onTitleChanged(String title, boolean inMenu) {

        // Same title rule as the main callbacks, but setDisplayShowHomeEnabled is called on any screen size.
        if (TextUtils.isEmpty(title) || title.startsWith(this.newspaperView.title)) {
            this.newspaperView.setTitle(this.newspaperView.title);
            this.newspaperView.getSupportActionBar().setDisplayShowHomeEnabled(true);
        } else {
            this.newspaperView.setTitle(title);
            this.newspaperView.getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
    }
}
