/*
 * Robolectric tests that drive the app's comment thread, post editor and video-link dialog through
 * Touch taps and JobRun waits, then check the effects in the JobRun request log and in the state
 * that StandIn.call reads back. Each test builds a fresh JobRun. The comment and post tests sign
 * in and call forYou before they touch any feed article. The static helpers post, editText,
 * thread, forYou and network are shared: HomeFeedJobTest and HotspotsJobTest call forYou and
 * network as well. network changes connectivity for the whole application, so a test that goes
 * offline must switch it back itself.
 */
package com.evsanor.dravino.android.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evsanor.dravino.android.StandIn;
import com.evsanor.dravino.android.Touch;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.reading.seltanix.views.ArticleToolsBlock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import app.di3.AppComponent2;
import app.navigation.Navigator2;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** Job 24: an article's comments, votes and reports, and an offline delete replayed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CommentsJobTest {
    static final String ARTICLE = "dr01-20261215-harbour";

    @Test
    public void commentsAreWrittenVotedReportedAndAnOfflineDeleteIsReplayed() {
        JobRun run = new JobRun();
        // Signing in comes before forYou, because the thread's votes, reports and deletes below
        // act for this reader.
        run.signIn("anna@example.org", "reading1");
        forYou(run);

        // an article with a comment opens with its thread; its comment count opens the article's
        // menu, whose comments entry opens the thread
        Touch.tap(run.activity, "Markets close the year on a quiet note");
        JobRun.until("the article shows its comment", () -> Touch.shows(run.activity, "A quiet week suits me."));
        // The comment count opens the article's menu; its "Comments (1)" entry then opens the
        // thread.
        Touch.tap(run.activity.findViewById(R.id.stats_comments_parent));
        Touch.tap(run.activity, "Comments (1)");
        JobRun.until("the thread opens", () -> Touch.shows(run.activity, "NEW COMMENT"));

        // a vote up and a report of the other reader's comment, from its row
        View tom = (View) Touch.find(run.activity, "A quiet week suits me.").getParent();
        Touch.tap(tom.findViewById(R.id.vote_up));
        // The vote is checked on the server's copy of the thread, not on screen, so this waits for
        // the request to land.
        JobRun.until("the vote is counted", () -> thread().contains("\"LikeItVotes\":1"));
        // The row is looked up again after the vote instead of reusing the earlier view, so the
        // menu tapped belongs to whatever view now shows that comment.
        tom = (View) Touch.find(run.activity, "A quiet week suits me.").getParent();
        Touch.tap(tom.findViewById(R.id.menu));
        Touch.tap(run.activity, "Report comment");
        JobRun.until("the reasons show", () -> Touch.shows(run.activity, "Harassment"));
        Touch.tap(run.activity, "Harassment");
        JobRun.until("the report arrives", () -> String.valueOf(StandIn.call("Social", "reports")).contains("\"report\":2"));

        // an empty comment sends nothing
        Touch.tap(run.activity, "NEW COMMENT");
        // POST is tapped with the editor still empty; idling lets any request it would start reach
        // the log before the check.
        Touch.tap(run.activity, "POST");
        JobRun.idle();
        assertFalse(JobRun.log(), JobRun.log().contains("PostComment"));

        // The editor opened above is still showing, since the empty post sent nothing, so post can
        // type straight into it; the second comment needs a new editor.
        post(run, "Finally, some calm.");
        Touch.tap(run.activity, "NEW COMMENT");
        post(run, "Calm before the storm.");

        // offline: the reader's own comment is deleted from its menu, and the delete is replayed
        // once the network returns
        network(false);
        View own = (View) Touch.find(run.activity, "Calm before the storm.").getParent();
        Touch.tap(own.findViewById(R.id.menu));
        Touch.tap(run.activity, "Delete comment");
        JobRun.until("the delete is to be confirmed", () -> Touch.shows(run.activity, "Yes"));
        Touch.tap(run.activity, "Yes");
        JobRun.idle();
        assertFalse(JobRun.log().contains("DeleteComment"));
        // Reconnecting broadcasts the change, and the held delete is expected to go out only after
        // it.
        network(true);
        JobRun.until("the delete is replayed", () -> JobRun.log().contains("POST /services/articlecomments/DeleteComment"));
        // The thread must lose the deleted comment but keep the other reader's comment and the
        // first one posted.
        JobRun.until("the thread keeps the other two", () -> !thread().contains("Calm before the storm.")
                && thread().contains("Finally, some calm."));
    }

    /** The reader's own post, from the reader's profile, is edited and published again; emptied, it is refused. */
    @Test
    public void anOwnPostIsEditedAndPublished() {
        JobRun run = new JobRun();
        run.signIn("ben@example.org", "pages22");
        forYou(run);

        // the reader's name on a comment just written opens the reader's profile, which lists both posts
        Touch.tap(((View) Touch.find(run.activity, "Markets close the year on a quiet note").getParent()).findViewById(R.id.image_contextMenu));
        JobRun.until("the article menu opens", () -> Touch.shows(run.activity, "Comments (1)"));
        Touch.tap(run.activity, "Comments (1)");
        JobRun.until("the thread opens", () -> Touch.shows(run.activity, "NEW COMMENT"));
        Touch.tap(run.activity, "NEW COMMENT");
        post(run, "Quiet indeed.");
        // The reader's name on the freshly posted comment is what opens the profile.
        Touch.tap(run.activity, "beno");
        JobRun.until("the profile lists the posts", () -> Touch.shows(run.activity, "Bridge day") && Touch.shows(run.activity, "Market morning"));
        Touch.tap(run.activity, "Bridge day");
        JobRun.until("the post opens", () -> Touch.shows(run.activity, "Crowds walked across before the cars came."));

        // the reader's menu of an own post edits it
        Touch.tap(HomeFeedJobTest.find(run.activity.getWindow().getDecorView(), ArticleToolsBlock.class).toolsButton);
        JobRun.until("the menu offers Edit", () -> Touch.shows(run.activity, "Edit"));
        Touch.tap(run.activity, "Edit");
        // The title text shows on the post page too, so the wait holds until the view showing it
        // is an EditText, that is, the editor.
        JobRun.until("the editor shows the post", () -> Touch.find(run.activity, "Bridge day") instanceof EditText);
        EditText title = (EditText) Touch.find(run.activity, "Bridge day");
        EditText text = (EditText) Touch.find(run.activity, "Crowds walked across before the cars came.");
        title.setText("");
        text.setText("");
        Touch.tap(run.activity, "Post");
        JobRun.until("an empty post is refused", () -> Touch.shows(run.activity, "The post is empty"));
        Touch.back(run.activity);
        JobRun.idle();
        // After the refusal, no save request may have been sent.
        assertFalse(JobRun.log(), JobRun.log().contains("posts/save"));

        // The same EditText views found earlier are filled again, then posted.
        title.setText("Bridge day, after");
        text.setText("The cars came back on Monday.");
        Touch.tap(run.activity, "Post");
        JobRun.until("the post is published", () -> JobRun.log().contains("POST /services/posts/publish/post-ben-bridge 200"));
        JobRun.until("the editor closes", () -> Touch.find(run.activity, "New post") == null);
        // The reader's post list must hold the edited text and the other post, and must no longer
        // hold the old text.
        String posts = String.valueOf(StandIn.call("Social", "posts"));
        assertTrue(posts, posts.contains("The cars came back on Monday.") && posts.contains("Stalls opened before dawn on the square.")
                && !posts.contains("Crowds walked across"));
    }

    /** A video link still being resolved when the post editor is left: its result reaches nothing. */
    @Test
    public void aVideoLinkResolvedAfterTheEditorIsLeftReachesNothing() {
        JobRun run = new JobRun();
        // The test waits for the add-video button on the first window Touch lists.
        AppComponent2.current().getNavigator().openArticle(Navigator2.getRouter(run.activity), null);
        JobRun.until("the editor shows", () -> Touch.onScreen(Touch.windows(run.activity).get(0).findViewById(R.id.toolbar_add_video)));
        TestScheduler resolving = new TestScheduler();
        // From here on, work scheduled on the io scheduler waits in the TestScheduler until
        // triggerActions runs it, so the link is still resolving when the editor is left.
        RxJavaPlugins.setIoSchedulerHandler(io -> resolving);
        try {
            Touch.tap(Touch.windows(run.activity).get(0).findViewById(R.id.toolbar_add_video));
            ((EditText) Touch.windows(run.activity).get(0).findViewById(R.id.comments_video_url)).setText("example.org/clip");
            Touch.tap(run.activity, "OK");
            Touch.back(run.activity);
            JobRun.until("the editor closes", () -> Touch.find(run.activity, "New post") == null);
            // The held resolution runs only now, after the editor has closed.
            resolving.triggerActions();
        } finally {
            // The handler is reset in finally, so a failure still leaves later tests on the normal
            // io scheduler.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        JobRun.idle();
        // A late result that reached the closed editor would surface as a toast; none may be
        // shown.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Types the comment into the open editor and posts it; it is listed. */
    static void post(JobRun run, String text) {
        // The editor is found by its first shown EditText, not by an id.
        JobRun.until("the editor shows", () -> editText(Touch.windows(run.activity).get(0)) != null);
        editText(Touch.windows(run.activity).get(0)).setText(text);
        // Idling lets the typed text settle before POST is tapped.
        JobRun.idle();
        Touch.tap(run.activity, "POST");
        // Both conditions are needed: the text alone would also match the editor itself, so the
        // wait also requires the editor to be gone.
        JobRun.until("the comment is listed", () -> Touch.shows(run.activity, text)
                && editText(Touch.windows(run.activity).get(0)) == null);
    }

    /**
     * Depth-first search that returns the first visible EditText, or null when none is shown. A
     * hidden EditText is skipped; since it is not a ViewGroup, that branch returns null.
     */
    static EditText editText(View view) {
        if (view instanceof EditText && view.isShown()) {
            return (EditText) view;
        }
        // The instanceof test in the loop condition ends the walk at leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String thread() {
        return String.valueOf(StandIn.call("Social", "thread", "dr02-20261212-markets"));
    }

    /** Signed in, the For You tab tapped: the home feed shows its articles. */
    static void forYou(JobRun run) {
        // The storage question, when asked, has to be answered before the start-up finishes and
        // the navigation bar appears.
        HomeFeedJobTest.useInternalStorage();
        // The bar is looked up once; the wait then re-reads the visibility of that same view.
        View bar = run.activity.findViewById(R.id.navigation_bar_container);
        JobRun.until("the bar shows", () -> bar.getVisibility() == View.VISIBLE);
        Touch.tap(run.activity.findViewById(R.id.tab_home).findViewById(R.id.root_view));
        JobRun.until("the feed shows", () -> Touch.shows(run.activity, "Markets close the year on a quiet note"));
    }

    /**
     * Sets the shadow ConnectivityManager's active network to a Wi-Fi network, available, in the
     * CONNECTED or DISCONNECTED state. Broadcasting CONNECTIVITY_ACTION then lets receivers react,
     * and idling runs them before the method returns.
     */
    public static void network(boolean connected) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        JobRun.idle();
    }
}
