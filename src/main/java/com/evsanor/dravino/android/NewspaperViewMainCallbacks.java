/*
 * Reacts to article-viewer events while an issue is being read. A loaded article updates the
 * toolbars and, when it belongs to this issue, moves the current page to it. The same event either
 * renders that page or closes the reader. Title changes decide the action bar title, back goes to
 * the activity, and readiness of pages refreshes the tooltip.
 */
package com.evsanor.dravino.android;

import android.text.TextUtils;
import android.view.View;

import com.appboy.m_2;

import app.article.model.Article;
import app.article.model.ArticleMeta;
import threading.MainThreadHandler;
import app.ui.UiUtils;

public class NewspaperViewMainCallbacks extends NewspaperView.ArticleWebViewListener {

    public final NewspaperView newspaperView;

    public NewspaperViewMainCallbacks(NewspaperView newspaperView) {
        // ArticleWebViewListener is an inner class of NewspaperView, so its constructor needs the
        // enclosing instance in this qualified form.
        newspaperView.super();
        this.newspaperView = newspaperView;
    }

    @Override
    public void onArticleLoaded(Article article, boolean retryOnError, boolean fromAlert) {

        // Both navigation panels follow the loaded article.
        this.newspaperView.updateToolbars();

        // Toolbars are hidden whenever the page slider is not showing.
        if (this.newspaperView.pageSlider.getVisibility() != View.VISIBLE) {
            this.newspaperView.setToolbarsVisible(false);
        }

        // Ignore articles that belong to another issue
        if (article != null && !this.newspaperView.issue.getIssueCode().equals(article.issueInfo.getIssueId()))
            article = null;

        if (article != null) {
            int newPage = article.lastPage.pageNumber;
            // Outside double-page mode, pages above 1 are rounded down to even: 5 becomes 4, 4
            // stays 4, and 1 stays 1.
            if (newPage > 1 && !this.newspaperView.isDoublePageMode())
                newPage -= newPage % 2;

            // In double-page mode the page is written only when it changed; otherwise it is always
            // written.
            if (newPage != this.newspaperView.currentPage || !this.newspaperView.isDoublePageMode()) {
                this.newspaperView.currentPage = newPage;
                this.newspaperView.issue.setCurrentPageNumber(newPage);
            }
        }

        ArticleMeta item = this.newspaperView.getCurrentPageItem();
        // With no page item, or on a retry after an error, the reader is closed instead of
        // rendered.
        if (item != null && !retryOnError) {
            this.newspaperView.renderView.setCurrentPage(item);
            if (fromAlert || this.newspaperView.hadRenderState) {
                if (article != null) {
                    // Posted 100 ms later on the main thread, only for alerts or a restored render
                    // state.
                    MainThreadHandler.get().postDelayed(new m_2(this.newspaperView, true, article), 100);
                }
            }
        } else {
            this.newspaperView.finish();
        }
    }

    @Override
    public void onTitleChanged(String title, boolean inMenu) {

        // An empty title, or one starting with the issue title, resets to the issue title. The
        // home icon is toggled only on large screens.
        if (TextUtils.isEmpty(title) || title.startsWith(this.newspaperView.title)) {
            this.newspaperView.setTitle(this.newspaperView.title);
            if (UiUtils.isLargeScreen())
                this.newspaperView.getSupportActionBar().setDisplayShowHomeEnabled(true);
        } else {
            this.newspaperView.setTitle(title);
            if (UiUtils.isLargeScreen())
                this.newspaperView.getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
    }

    /** The text view's own back (its close control, its page's back button) is the reader's back. */
    @Override
    public void onBack() {
        this.newspaperView.onBackPressed();
    }

    @Override
    public void onPagesReady() {
        this.newspaperView.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked inside the posted runnable because the activity may have finished, or
                // the slider not exist, by the time it runs.
                if (!NewspaperViewMainCallbacks.this.newspaperView.isFinishing() && NewspaperViewMainCallbacks.this.newspaperView.pageSlider != null)
                    NewspaperViewMainCallbacks.this.newspaperView.tooltipController.refresh(2000);
            }
        });
    }
}
