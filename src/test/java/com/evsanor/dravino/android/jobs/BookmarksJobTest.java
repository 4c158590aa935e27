package com.evsanor.dravino.android.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;

import com.evsanor.dravino.android.StandIn;
import com.evsanor.dravino.android.Touch;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.reading.seltanix.flows.BookmarksView;
import com.evsanor.dravino.android.reading.seltanix.views.ArticleToolsBlock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 25: from the reader's bookmark tool an article goes into a new collection, the Bookmarks tab
 * lists it and its picker opens the collection, and the bookmark tool takes the article out again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class BookmarksJobTest {
    static final String HARBOUR = "The harbour bridge reopens after two years";

    @Test
    public void anArticleGoesIntoANewCollectionShowsUnderBookmarksAndIsTakenOutAgain() {
        JobRun run = new JobRun();
        run.signIn("anna@example.org", "reading1");
        CommentsJobTest.forYou(run);
        // an article without comments opens; its bookmark tool opens the bookmark dialog
        bookmarkTool(run);
        Touch.tap(run.activity, "Create new collection");

        // an empty name is refused before anything is sent
        Touch.tap(run.activity, "SAVE");
        assertNotNull(((com.google.android.material.textfield.TextInputLayout) Touch.windows(run.activity).get(0)
                .findViewById(R.id.label_name)).getError());
        assertFalse(JobRun.log().contains("POST /services/v1/collections/"));
        CommentsJobTest.editText(Touch.windows(run.activity).get(0)).setText("Bridges");
        Touch.tap(run.activity, "SAVE");
        JobRun.until("the new collection is listed", () -> Touch.shows(run.activity, "Bridges"));
        Touch.tap(selection(run));
        Touch.tap(run.activity, "Save");
        JobRun.until("the article is in the collection", () -> collections().contains("dr01-20261215-harbour"));

        // the bookmark dialog shows the article in the collection, and takes it out
        reopen(run);
        JobRun.until("the collection is checked", () -> Touch.shows(run.activity, "Bridges") && selection(run).isChecked());
        Touch.tap(selection(run));
        Touch.tap(run.activity, "Delete");
        JobRun.until("the article is out of the collection", () -> !collections().contains("dr01-20261215-harbour"));

        // put back, the Bookmarks tab lists it, and its picker opens the collection
        reopen(run);
        Touch.tap(selection(run));
        Touch.tap(run.activity, "Save");
        JobRun.until("the article is in the collection again and the dialog closed", () -> collections().contains("dr01-20261215-harbour")
                && Touch.windows(run.activity).size() == 1);
        Touch.tap(run.activity.findViewById(R.id.tab_bookmarks).findViewById(R.id.root_view));
        JobRun.until("the bookmarks list the article and their last page was read", () -> Touch.shows(run.activity, HARBOUR)
                && JobRun.log().contains("/items?useContentProxy=true&startToken=1&"));
        // pulled down after their last page, the bookmarks are read again from the first page and list it
        Touch.pull(HomeFeedJobTest.find(run.activity.getWindow().getDecorView(), BookmarksView.class).recyclerView);
        JobRun.until("the bookmarks are read again and list the article", () -> Touch.shows(run.activity, HARBOUR)
                && HomeFeedJobTest.count(JobRun.log(), "/items?useContentProxy=true&startToken=&") == 2);
        Touch.tap(HomeFeedJobTest.find(run.activity.getWindow().getDecorView(), BookmarksView.class).collectionButton);
        JobRun.until("the picker lists the collection", () -> Touch.shows(run.activity, "Bridges"));
        Touch.tap(run.activity, "Bridges");
        JobRun.until("the collection is open", () -> Touch.shows(run.activity, "Bridges") && Touch.shows(run.activity, HARBOUR)
                && Touch.windows(run.activity).size() == 1);

        assertFalse(JobRun.log(), JobRun.log().contains("/users/null/"));
    }

    /** The preselected default collection, unchecked, stays unchecked when its row is bound again. */
    @Test
    public void anUncheckedDefaultCollectionShowsUncheckedWhenRebound() {
        com.evsanor.dravino.android.reading.seltanix.model.Collection all = new com.evsanor.dravino.android.reading.seltanix.model.Collection(
                com.google.gson.JsonParser.parseString("{\"id\":\"c0\",\"name\":\"All\",\"type\":1}").getAsJsonObject());
        app.collections.ui.CollectionsAdapter adapter = new app.collections.ui.CollectionsAdapter(java.util.List.of(all), null, null, null, false);
        app.collections.ui.CollectionsAdapter.CollectionViewHolder row = (app.collections.ui.CollectionsAdapter.CollectionViewHolder)
                adapter.createViewHolder(new android.widget.FrameLayout(org.robolectric.RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(row, 1);
        assertTrue(row.selection.isChecked());
        row.selection.performClick();
        adapter.bindViewHolder(row, 1);
        assertFalse(adapter.selectedCollections.contains(all) || row.selection.isChecked());
    }

    /** Back to the feed, and the article's bookmark tool again. */
    static void reopen(JobRun run) {
        run.activity.onBackPressed();
        JobRun.until("the reader closes", () -> HomeFeedJobTest.find(run.activity.getWindow().getDecorView(), ArticleToolsBlock.class) == null);
        bookmarkTool(run);
    }

    static void bookmarkTool(JobRun run) {
        Touch.tap(run.activity, HARBOUR);
        JobRun.until("the article opens", () -> Touch.shows(run.activity, "Traffic returns to the old crossing on Monday"));
        Touch.tap(HomeFeedJobTest.find(run.activity.getWindow().getDecorView(), ArticleToolsBlock.class).infoButton);
        JobRun.until("the bookmark dialog opens", () -> Touch.shows(run.activity, "Create new collection"));
    }

    /** The check box of the collection's row in the bookmark dialog. */
    static CompoundButton selection(JobRun run) {
        return (CompoundButton) ((View) Touch.find(run.activity, "Bridges").getParent().getParent()).findViewById(R.id.selection);
    }

    /** The reader's collections and their articles, as the stand-in keeps them. */
    static String collections() {
        return String.valueOf(StandIn.call("Social", "collections"));
    }
}
