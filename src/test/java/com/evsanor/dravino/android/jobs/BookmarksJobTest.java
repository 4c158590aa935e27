package com.evsanor.dravino.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.StandIn;
import com.evsanor.dravino.android.reading.seltanix.flows.BookmarksView;
import com.google.gson.JsonParser;

import app.article.model.Article;
import app.collections.ui.CollectionsAdapter;
import app.di3.AppComponent2;
import app.dravino.dispatch.ServiceProvider;
import article.ArticleParser;
import bookmarks.CollectionsDialog;
import bookmarks.EditBookmarkDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 25: all bookmarks, an article bookmarked into a new collection, the collection opened from the picker. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksJobTest {

    @Test
    public void anArticleIsBookmarkedIntoANewCollectionAndTheCollectionOpensFromThePicker() {
        JobRun run = new JobRun();
        run.signIn("anna@example.org", "reading1");
        Article article = ArticleParser.parseArticle(JsonParser.parseString(String.valueOf(
                StandIn.call("Social", "article", CommentsJobTest.ARTICLE))).getAsJsonObject());

        // the article's bookmark button (ArticleDetailsPresenter.onBookmark) opens the bookmark dialog
        EditBookmarkDialog bookmark = new EditBookmarkDialog(run.activity, ServiceProvider.getCurrentService(), null,
                article.selectedIds, article);
        bookmark.show();
        JobRun.until("the collections are listed", () -> bookmark.adapter != null);
        row(bookmark.bookmarksList, 0).performClick();
        JobRun.idle();
        assertEquals(View.VISIBLE, bookmark.createLabelPanel.getVisibility());

        // an empty name is refused before anything is sent
        bookmark.createLabelButton.performClick();
        JobRun.idle();
        assertNotNull(bookmark.labelName.getError());
        assertFalse(JobRun.log().contains("POST /services/v1/collections/"));

        bookmark.labelName.getEditText().setText("Bridges");
        bookmark.createLabelButton.performClick();
        JobRun.until("the new collection is listed", () -> bookmark.adapter.collections.size() == 1
                && bookmark.labelList.getVisibility() == View.VISIBLE);
        CollectionsAdapter.CollectionViewHolder bridges = (CollectionsAdapter.CollectionViewHolder) holder(bookmark.bookmarksList, 1);
        assertEquals("Bridges", bridges.labelName.getText().toString());
        bridges.selection.performClick();
        bookmark.doneButton.performClick();
        JobRun.until("the article is in the collection", () -> JobRun.log().contains("PUT /services/v1/articles/"
                + CommentsJobTest.ARTICLE + "/collections/ 200"));

        // the bookmarks tab shows all of them
        ((app.navigation.NavigationTabsBuilder) AppComponent2.current().fileStore).navigateAfterSignInCheck(run.activity.getRootRouter(), run.activity.getRootRouter());
        JobRun.until("the bookmarks show", () -> find(run.activity.getWindow().getDecorView()) != null);
        BookmarksView bookmarks = find(run.activity.getWindow().getDecorView());
        JobRun.until("all bookmarks are listed", () -> articles(bookmarks) == 1);

        // the picker opens the collection
        bookmarks.collectionButton.performClick();
        CollectionsDialog picker = (CollectionsDialog) ShadowDialog.getLatestDialog();
        JobRun.until("the picker lists the collection", () -> picker.adapter != null && picker.adapter.getItemCount() == 2);
        ((CollectionsAdapter.CollectionViewHolder) holder(picker.bookmarksList, 1)).contentView.performClick();
        JobRun.until("the collection is open", () -> bookmarks.collection != null
                && "Bridges".equals(bookmarks.collectionButton.getText().toString())
                && articles(bookmarks) == 1);
        assertFalse(picker.isShowing());
        assertEquals(View.GONE, bookmarks.emptyView.getVisibility());
        String log = JobRun.log();
        assertFalse(log, log.contains("/users/null/"));
    }

    /** The articles the bookmarks list shows. */
    static int articles(BookmarksView bookmarks) {
        int count = 0;
        for (Object item : bookmarks.adapter.provider.getItems()) {
            count += item instanceof items.ArticleItem ? 1 : 0;
        }
        return count;
    }

    static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position);
    }

    static View row(RecyclerView list, int position) {
        return holder(list, position).itemView;
    }

    static BookmarksView find(View view) {
        if (view instanceof BookmarksView) {
            return (BookmarksView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BookmarksView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
