package com.evsanor.dravino.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.dravino.android.Touch;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.reading.seltanix.flows.CategoryView;
import com.evsanor.dravino.android.reading.seltanix.flows.DataProviderView;
import com.evsanor.dravino.android.reading.seltanix.flows.FlowBlockListView;
import com.evsanor.dravino.android.reading.seltanix.flows.HomeFeedView;
import com.evsanor.dravino.android.reading.seltanix.flows.ProfileView;

import app.article.model.Article;
import app.feed.viewholder.RelatedStoriesViewHolder;

import items.ArticleItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Job 9: the For You tab shows the stand-in's home feed, its articles laid out on the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class HomeFeedJobTest {

    @Test
    public void theForYouTabShowsTheFeedWhoseCellsBookmarkShareOpenTheirMenuAndTheirSection() throws Exception {
        JobRun run = new JobRun();
        run.signIn("anna@example.org", "reading1");
        CommentsJobTest.forYou(run);
        List<String> titles = titles(find(run.activity.getWindow().getDecorView(), HomeFeedView.class));
        assertTrue(titles.toString(), titles.containsAll(List.of("The harbour bridge reopens after two years", "Markets close the year on a quiet note")));
        // laid out over the screen, not 0 px high, with no popup over it; the first page asked once
        assertTrue(find(run.activity.getWindow().getDecorView(), HomeFeedView.class).recyclerView.getHeight() > 1000);
        assertEquals(View.GONE, run.activity.findViewById(R.id.popup).getVisibility());
        assertEquals(JobRun.log(), 1, count(JobRun.log(), "v1/homefeed/items?direction=1&token=&"));

        // a cell's star opens the bookmark dialog, its share the system's sharing, its menu the article menu
        View cell = (View) Touch.find(run.activity, "Markets close the year on a quiet note").getParent();
        Touch.tap(cell.findViewById(R.id.favoriteIcon));
        JobRun.until("the bookmark dialog opens", () -> Touch.shows(run.activity, "Create new collection"));
        back(run);
        Touch.tap(cell.findViewById(R.id.share_button));
        JobRun.until("the link is shared", () -> shared(run) != null);
        assertTrue(shared(run).getStringExtra(Intent.EXTRA_TEXT).contains("articles/dr02-20261212-markets"));
        Touch.tap(cell.findViewById(R.id.image_contextMenu));
        JobRun.until("the article menu opens", () -> Touch.shows(run.activity, "Comments (1)"));
        back(run);

        // a section's header opens the section's articles over the whole screen
        Touch.tap(run.activity, "Sports");
        JobRun.until("the section shows its articles", () -> top(run, CategoryView.class) != null
                && titles(top(run, CategoryView.class)).equals(List.of("Derby day ends in a draw at the old stadium")));

        // the reader's tag chip opens its section too
        run.activity.onBackPressed();
        JobRun.until("the feed shows again", () -> Touch.shows(run.activity, "Night trams return to the old town"));
        Touch.tap(run.activity, "Night trams return to the old town");
        JobRun.until("the article opens", () -> Touch.shows(run.activity, "#City"));
        Touch.tap(run.activity, "#City");
        JobRun.until("the tag's section shows its articles", () -> top(run, CategoryView.class) != null
                && titles(top(run, CategoryView.class)).containsAll(List.of("The harbour bridge reopens after two years", "Night trams return to the old town")));
    }

    /**
     * A related story card under a feed article opens the story. The stand-in's feed sends no
     * related stories, so the row is bound as the feed binds its anchor rows (type 101).
     */
    @Test
    public void aRelatedStoryCardOpensItsStory() throws Exception {
        JobRun run = new JobRun();
        CommentsJobTest.forYou(run);
        HomeFeedView home = find(run.activity.getWindow().getDecorView(), HomeFeedView.class);
        Article anchor = null;
        Article story = null;
        for (Object item : home.adapter.provider.getItems()) {
            Article article = item instanceof ArticleItem ? ((ArticleItem) item).article : null;
            anchor = article != null && article.title.text.startsWith("Markets") ? article.copy() : anchor;
            story = article != null && article.title.text.startsWith("Night trams") ? article : story;
        }
        anchor.relatedArticles = new ArrayList<>(List.of(story));
        RelatedStoriesViewHolder row = (RelatedStoriesViewHolder) home.adapter.onCreateViewHolder(home.recyclerView, 101);
        row.bind(home.adapter.provider.service, new ArticleItem(anchor), home.adapter.listener, home.adapter.odyssey,
                home.adapter.bookmarkTracker, home.adapter.mode);
        row.relatedStories.storiesList.getChildAt(0).performClick();
        JobRun.until("the story opens", () -> Touch.shows(run.activity, "#City"));
    }

    /** The harbour story on the search's Stories page, shown with its pager at rest; null until then. */
    static View story(JobRun run) {
        androidx.viewpager2.widget.ViewPager2 pager = run.activity.findViewById(R.id.search_results_viewpager);
        return pager == null || !pager.isShown() || pager.getScrollState() != androidx.viewpager2.widget.ViewPager2.SCROLL_STATE_IDLE ? null
                : Touch.find(pager, "The harbour bridge reopens after two years", true);
    }

    /** The back key, pressed on the topmost window (a dialog or popup over the screen). */
    @Test
    public void aVisibleProfileKeepsItsOpinionsAndTrends() throws Exception {
        com.google.gson.JsonElement profile = new com.google.gson.JsonParser().parse("{\"SocialInfo\":{\"IsHidden\":false},"
                + "\"UserFollowers\":{},\"Opinions\":{\"Items\":[{\"OpinionId\":1,\"Text\":\"Harbour\"}]},\"OpinionsTotal\":4,"
                + "\"TrendsWhereUserIsLeader\":{\"Items\":[{\"Text\":\"Trams\"}]},\"TrendsWhereUserIsLeaderTotal\":1}");
        ue.SocialResult result = (ue.SocialResult) app.books2.ResultMapper.socialInfoParser.apply(
                new android.util.Pair<>(profile, new com.google.gson.JsonArray()));

        assertEquals(1, result.opinions.size());
        assertEquals(4, result.opinions.total);
        assertEquals(1, result.trends.size());
    }

    /** An issue's articles without an article key (named by their region) keep their places when one is updated. */
    @Test
    public void anUpdatedIssueArticleReplacesOnlyItself() {
        app.article.model.Article first = new app.article.model.Article(), second = new app.article.model.Article();
        first.displayName = "r1";
        second.displayName = "r2";
        List<app.article.model.Article> articles = java.util.Arrays.asList(first, second);
        app.feed.PreloadedLoader loader = new app.feed.PreloadedLoader(articles, java.util.Arrays.asList(new ArticleItem(first), new ArticleItem(second)));
        loader.onArticleUpdated(first.copy());

        assertTrue(loader.articles.get(1) == second && ((ArticleItem) loader.items.get(1)).article == second);
    }

    static void back(JobRun run) {
        Touch.back(run.activity);
        JobRun.idle();
    }

    /** What the last share sent (the chooser's intent), once sent. */
    static Intent shared(JobRun run) {
        Intent chooser = Shadows.shadowOf(run.activity).peekNextStartedActivity();
        return chooser == null ? null : (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void similarStoriesOpenFromTheHomeFeed() throws Exception {
        JobRun run = new JobRun();
        CommentsJobTest.forYou(run);

        // an article's similar stories: no view of the feed or its reader leads there (the readers'
        // onArticleSelected is called by nothing); a story the catalog's search finds does
        Touch.tap(run.activity, "Catalog");
        JobRun.until("the catalog shows", () -> Touch.onScreen(run.activity.findViewById(R.id.search_mag_icon)));
        Touch.tap(run.activity.findViewById(R.id.search_mag_icon));
        JobRun.until("the search screen opens", () -> run.activity.findViewById(R.id.search_search) != null);
        EditText box = run.activity.findViewById(R.id.search_search).findViewById(R.id.search_view);
        box.setText("harbour");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        JobRun.until("the stories are found", () -> Touch.shows(run.activity, "Stories"));
        Touch.tap(run.activity, "Stories");
        // on the Stories page, its pager at rest (the home feed under the search lists the same title)
        JobRun.until("the story shows", () -> story(run) != null);
        Touch.tap(story(run));
        // the article, then the others, its section's first
        JobRun.until("the similar stories show", () -> top(run, DataProviderView.class) != null
                && listed(top(run, DataProviderView.class)).size() == 5
                && titles(top(run, DataProviderView.class)).contains("Night trams return to the old town"));
        assertEquals(List.of("The harbour bridge reopens after two years", "Night trams return to the old town"),
                listed(top(run, DataProviderView.class)).subList(0, 2));
    }

    @Test
    public void anOpinionAndAProfileOpenFromTheHomeFeed() throws Exception {
        JobRun run = new JobRun();
        run.signIn("anna@example.org", "reading1");
        CommentsJobTest.forYou(run);

        // a cell's menu opens its comments, whose commenter's name opens the commenter's profile:
        // its header row, then its articles (social/profiles/{id}/feed)
        View cell = (View) Touch.find(run.activity, "Markets close the year on a quiet note").getParent();
        Touch.tap(cell.findViewById(R.id.image_contextMenu));
        JobRun.until("the article menu opens", () -> Touch.shows(run.activity, "Comments (1)"));
        Touch.tap(run.activity, "Comments (1)");
        JobRun.until("the thread opens", () -> Touch.shows(run.activity, "A quiet week suits me."));
        Touch.tap(run.activity, "Abendblatt");
        JobRun.until("the profile lists its articles", () -> top(run, ProfileView.class) != null
                && listed(top(run, ProfileView.class)).containsAll(List.of("Derby day ends in a draw at the old stadium", "Night trams return to the old town")));
        JobRun.until("the profile's header row shows", () -> Touch.shows(run.activity, "Posts"));
        run.activity.onBackPressed();
        JobRun.until("the feed shows again", () -> top(run, ProfileView.class) == null);

        // an opinion as its cells call it (no cell of the home feed does): its header, then its two
        // articles, kept past its last (empty) page
        HomeFeedView home = find(run.activity.getWindow().getDecorView(), HomeFeedView.class);
        opinion.Opinion gardens = new opinion.Opinion();
        gardens.webName = "winter-gardens";
        gardens.text = "Gardens belong to winter too";
        home.flowListener.onCollectionChanged(gardens);
        JobRun.until("the opinion's feed ends", () -> top(run, DataProviderView.class) != null
                && top(run, DataProviderView.class).adapter.provider.isFinished());
        JobRun.until("the opinion lists its articles", () -> listed(top(run, DataProviderView.class)).size() == 2);
        assertTrue(top(run, DataProviderView.class).adapter.provider.getItems().get(0) instanceof items.OpinionItem);
        assertTrue(listed(top(run, DataProviderView.class)).containsAll(List.of("Winter gardens that keep their colour", "The harbour bridge reopens after two years")));
    }

    /** The titles of the articles a feed holds (on screen or below it). */
    static List<String> listed(FlowBlockListView feed) {
        List<String> titles = new ArrayList<>();
        for (Object item : feed.adapter.provider.getItems()) {
            if (item instanceof ArticleItem) {
                titles.add(((ArticleItem) item).article.title.text);
            }
        }
        return titles;
    }

    /** The feed of that kind on screen. */
    static <T extends View> T top(JobRun run, Class<T> type) {
        List<View> found = new ArrayList<>();
        collect(run.activity.getWindow().getDecorView(), found);
        T top = null;
        for (View view : found) {
            if (type.isInstance(view) && view.isShown()) {
                top = type.cast(view);
            }
        }
        return top;
    }

    static void collect(View view, List<View> found) {
        found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Answers Yes when the start asks to use the internal memory (the host has no external storage). */
    static void useInternalStorage() {
        JobRun.until("the start asks about storage or goes on", () -> JobRun.log().contains("get-my-library")
                || ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        JobRun.until("the start ends", () -> JobRun.log().contains("get-my-library"));
    }

    /** The shown article titles. */
    static List<String> titles(View view) {
        List<String> titles = new ArrayList<>();
        if (view.getId() == R.id.title && view instanceof TextView && view.isShown()) {
            titles.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                titles.addAll(titles(((ViewGroup) view).getChildAt(i)));
            }
        }
        return titles;
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static int count(String text, String part) {
        int count = 0;
        for (int at = text.indexOf(part); at >= 0; at = text.indexOf(part, at + 1)) {
            count++;
        }
        return count;
    }
}
