package com.evsanor.dravino.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.evsanor.dravino.android.StandIn;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import com.evsanor.dravino.android.reading.seltanix.ArticleActions;
import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsDialog;
import com.evsanor.dravino.android.reading.seltanix.comments.CommentsThreadView;
import com.google.gson.JsonParser;

import app.article.model.Article;
import app.collections.ui.CommentAdapter;
import article.ArticleParser;
import comments.Comment;
import opinion.Opinion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Job 24: an article's comments, votes and reports, and an offline delete replayed. */
@RunWith(RobolectricTestRunner.class)
public class CommentsJobTest {
    static final String ARTICLE = "dr01-20261215-harbour";

    @Test
    public void commentsAreWrittenVotedReportedAndAnOfflineDeleteIsReplayed() {
        JobRun run = new JobRun();
        run.signIn("anna@example.org", "reading1");
        Article article = ArticleParser.parseArticle(JsonParser.parseString(
                String.valueOf(StandIn.call("Social", "article", ARTICLE))).getAsJsonObject());

        // the article menu's "comments" entry opens the thread in a dialog
        ArticleActions actions = new ArticleActions(run.activity);
        actions.listener = new Listener();
        ArticleDetailsDialog menu = (ArticleDetailsDialog) actions.createController(article, null);
        menu.show(article, null);
        menu.showComment(article, null);
        CommentsThreadView thread = menu.commentsView;
        JobRun.until("the empty thread opens its editor", thread::isAddCommentShowing);

        // an empty comment: the post button is off, and a tap sends nothing
        assertFalse(thread.postButton.isEnabled());
        thread.postButton.performClick();
        JobRun.idle();
        assertFalse(JobRun.log(), JobRun.log().contains("PostComment"));

        post(thread, "Finally, a way across again.");
        thread.postButton.performClick();
        JobRun.until("the editor opens again", thread::isAddCommentShowing);
        post(thread, "Took them long enough.");
        assertEquals(2, thread.commentsThread.commentCount);
        assertEquals(2, thread.commentsList.getAdapter().getItemCount() - 1);

        // a vote up on the first comment, as its row's up arrow sends it
        Comment first = thread.commentsThread.comments.get(0);
        thread.handler.obtainMessage(100001, new CommentAdapter.VoteRequest(first, 1, 1)).sendToTarget();
        JobRun.until("the vote is counted", () -> first.likeVotes == 1 && first.vote == 1);

        // a report of the second, for the reason chosen in the report dialog
        Comment second = thread.commentsThread.comments.get(1);
        thread.handler.obtainMessage(100009, second).sendToTarget();
        JobRun.idle();
        AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
        reasons.getListView().performItemClick(null, 2, 2);
        JobRun.until("the report arrives", () -> String.valueOf(StandIn.call("Social", "reports")).contains("\"report\":2"));

        // offline: the user's own comment offers delete in its menu; the delete is kept, and
        // replayed once the network returns
        network(false);
        thread.commentsList.findViewHolderForAdapterPosition(2).itemView.findViewById(
                com.evsanor.dravino.android.china.R.id.menu).performClick();
        JobRun.idle();
        android.widget.ListView options = ((app.reading.view.PickerDialog) ShadowDialog.getLatestDialog()).listView;
        String delete = run.activity.getString(com.evsanor.dravino.android.china.R.string.delete_comment);
        assertEquals(delete, options.getItemAtPosition(options.getCount() - 1));
        options.performItemClick(null, options.getCount() - 1, options.getCount() - 1);
        JobRun.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        JobRun.idle();
        assertFalse(JobRun.log().contains("DeleteComment"));
        network(true);
        JobRun.until("the delete is replayed", () -> JobRun.log().contains("POST /services/articlecomments/DeleteComment"));
        JobRun.until("the thread keeps one comment", () -> String.valueOf(
                StandIn.call("Social", "thread", ARTICLE)).split("\"PostId\"").length == 2);
    }

    /** The post editor creates one post, publishes it, and keeps no draft of it after. */
    @Test
    public void aPostIsCreatedOnceSavedAndPublished() {
        JobRun run = new JobRun();
        run.signIn("ben@example.org", "pages22");
        app.di3.AppComponent2.current().getUserSettings().openArticle(run.activity.getRootRouter(), null);
        JobRun.until("the editor has its post", () -> JobRun.log().contains("POST /services/posts 200"));
        JobRun.idle();
        assertEquals(JobRun.log(), 1, JobRun.log().split("POST /services/posts 200").length - 1);

        app.articles.ControllerDialog dialog = (app.articles.ControllerDialog)
                run.activity.getRootRouter().getBackstack().get(run.activity.getRootRouter().getBackstackSize() - 1).controller();
        app.articles.CreatePostController editor = (app.articles.CreatePostController) dialog.getController();
        JobRun.until("the editor shows its title and text", () -> editor.contentContainer.getChildCount() == 2);
        ((android.widget.EditText) editor.contentContainer.getChildAt(0)).setText("Bridge day");
        ((android.widget.EditText) editor.contentContainer.getChildAt(1)).setText("Crowds walked across before the cars came.");
        editor.getView().findViewById(com.evsanor.dravino.android.china.R.id.btn_post).performClick();
        JobRun.until("the post is published", () -> String.valueOf(StandIn.call("Social", "posts")).contains("\"published\":true"));
        JobRun.until("the editor is closed", () -> editor.getView() == null);
        String posts = String.valueOf(StandIn.call("Social", "posts"));
        assertTrue(posts, posts.contains("Crowds walked across before the cars came.") && posts.contains("Bridge day"));
        assertEquals(posts, 1, posts.split("\"id\"").length - 1);
        assertFalse(JobRun.log(), JobRun.log().contains("posts/save 409"));
    }

    static void post(CommentsThreadView thread, String text) {
        int before = thread.commentsThread.commentCount;
        thread.addCommentView.editText.setText(text);
        JobRun.idle();
        assertTrue(thread.postButton.isEnabled());
        thread.postButton.performClick();
        JobRun.until("the comment is listed", () -> thread.commentsThread.commentCount == before + 1
                && !thread.isAddCommentShowing());
        assertEquals(text, thread.commentsThread.comments.get(before).text);
    }

    static void network(boolean connected) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        JobRun.idle();
    }

    /** What the article screen hands the menu: the text view, nothing else. */
    static final class Listener implements ArticleActions.ArticleActionListener {
        public void onArticleOpened(Article article) {
        }

        public void onArticleClosed(Article article) {
        }

        public void onArticleClicked(Article article, View target) {
        }

        public void onAnnotationSelected(Opinion opinion) {
        }

        public void onLinkClicked(String link, int mode) {
        }

        public void onPopupShown(Toolbar popup) {
        }

        public void onMenuOpened(Toolbar popup) {
        }

        public ArticleHtmlController.ViewMode getMode() {
            return ArticleHtmlController.ViewMode.TextView;
        }

        public Object saveState() {
            return null;
        }
    }
}
