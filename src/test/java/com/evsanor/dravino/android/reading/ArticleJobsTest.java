package com.evsanor.dravino.android.reading;

import static com.evsanor.dravino.android.reading.ReadingJobsTest.download;
import static com.evsanor.dravino.android.reading.ReadingJobsTest.findList;
import static com.evsanor.dravino.android.reading.ReadingJobsTest.openReader;
import static com.evsanor.dravino.android.reading.ReadingJobsTest.start;
import static com.evsanor.dravino.android.reading.ReadingJobsTest.swipe;
import static com.evsanor.dravino.android.reading.ReadingJobsTest.tap;
import static com.evsanor.dravino.android.reading.ReadingJobsTest.top;
import static com.evsanor.dravino.android.reading.ReadingJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.dravino.android.MainActivity;
import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.Touch;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.newspaperview.BaseRenderView;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlWebViewRoot;
import com.evsanor.dravino.android.reading.seltanix.NativePelriDor;
import com.evsanor.dravino.android.reading.seltanix.flows.TextViewFeedView;
import com.evsanor.dravino.android.reading.seltanix.articlesview.ArticlesView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.article.model.Article;
import app.article.model.ArticleMeta;
import app.articles.ArticleDetailsViewController;
import app.popup.PopupMenu;
import paths.AppPaths;

/**
 * The article jobs from the start against the stand-in (stubs/server): an article region of Le
 * Jardin's downloaded issue (dr04) tapped in the page reader and read, in the article reader on a
 * phone (7) and in the HTML text view with its bridge on a tablet (6); on a phone the text view is
 * the issue's native text feed (6).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ArticleJobsTest {

    /**
     * Job 7: the article's Read opens the article reader on the flow's router; it swipes to the
     * issue's next article and offers the service's translation languages.
     */
    @Test
    public void articleRegionOpensTheReaderThatSwipesAndOffersTranslation() throws Exception {
        MainActivity activity = start();
        NewspaperView reader = openReader(activity, download(activity, "dr04", "2026-12-01"));
        read(reader);
        NativePelriDor flow = (NativePelriDor) reader.pelriDorView;
        waitFor(() -> top(flow.childRouter) instanceof ArticleDetailsViewController
                && ((ArticleDetailsViewController) top(flow.childRouter)).articlesView != null);
        ArticlesView articles = ((ArticleDetailsViewController) top(flow.childRouter)).articlesView;
        waitFor(() -> articles.getCurrentArticleView() != null && articles.getCurrentArticleView().isShown());
        assertEquals("Harbour bridge opens to traffic", articles.getCurrentArticleView().title.getText().toString());

        swipe(articles.listView, 1);
        waitFor(() -> articles.currentPosition == 1 && articles.getCurrentArticleView() != null);
        assertEquals("City council backs night buses", articles.getCurrentArticleView().title.getText().toString());

        // translation: the language list of the articles read next, the service's languages but the reader's own
        Touch.tap(articles.getArticleToolsBlock().translationButton);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<Object> offered = new ArrayList<>();
        for (int i = 0; i < languages.getCount(); i++) {
            offered.add(languages.getItemAtPosition(i));
        }
        assertEquals(List.of("German", "French"), offered);
    }

    /**
     * Job 6 on a tablet: the HTML text view loads its page (textview.html, from the resource pack
     * fetched at start) and opens at the tapped article; the page's bridge calls get the issue's
     * contents and open an article.
     */
    @Test
    @Config(qualifiers = "xlarge-port")
    public void articleRegionOpensTheTextViewPageWithItsBridge() throws Exception {
        MainActivity activity = start();
        File page = new File(AppPaths.instance.getHtmlDir(), "textview.html");
        waitFor(() -> page.exists() && new File(AppPaths.instance.getHtmlDir(), "popups.html").exists());
        NewspaperView reader = openReader(activity, download(activity, "dr04", "2026-12-01"));
        ArticleHtmlWebViewRoot textView = (ArticleHtmlWebViewRoot) reader.pelriDorView;
        assertEquals("file://" + page.getAbsolutePath() + "?systemName=Android",
                Shadows.shadowOf(textView.webView).getLastLoadedUrl());
        assertTrue(new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8).contains("jwindow.call('cmd=init')"));
        Article tapped = read(reader);
        assertEquals("Harbour bridge opens to traffic", tapped.getTitle().text);
        waitFor(() -> textView.getVisibility() == View.VISIBLE);

        // what the page's script calls (no script runs under Robolectric): init, ready, the contents
        ArticleHtmlController controller = textView.controller;
        assertTrue(bridge(controller, "cmd=init", "TextViewAPI.Init("));
        assertTrue(bridge(controller, "cmd=ready", "TextViewAPI.InitIssue("));
        waitFor(() -> controller.tocState.tocLoaded);
        List<String> scripts = new ArrayList<>();
        bridge(controller, "cmd=gettoc", "TextViewAPI.dataLoadReady()", scripts);
        String contents = String.join("\n", scripts);
        assertTrue(contents, contents.contains("TextViewAPI.putTOCArticles(") && contents.contains("City council backs night buses"));
        // the page drawn, the view opens at the tapped article
        assertTrue(bridge(controller, "cmd=textviewupdate", "TextViewAPI.jumptoArticle('" + tapped.getTitleOrName() + "')"));
    }

    /**
     * Job 6 on a tablet: the page's e-mail of an article hands its picture, fetched into the
     * cache, to the mail app as content of the app's file provider (a file URI makes Android
     * refuse the start).
     */
    @Test
    @Config(qualifiers = "xlarge-port")
    public void emailedArticleHandsItsPictureToTheMailAppThroughTheFileProvider() throws Exception {
        MainActivity activity = start();
        NewspaperView reader = openReader(activity, download(activity, "dr04", "2026-12-01"));
        ArticleHtmlController controller = ((ArticleHtmlWebViewRoot) reader.pelriDorView).controller;
        String picture = activity.getString(R.string.server_host) + "images/harbour?width=40&height=30";
        controller.jsBridge.getResults("shareEmail", "{\"article\":{\"id\":\"a1\",\"title\":\"Harbour bridge opens to traffic\","
                + "\"images\":[{\"id\":\"i1\",\"Url\":\"" + picture + "\",\"width\":40,\"height\":30}]}}");
        Intent mail = Shadows.shadowOf(reader).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        List<Uri> attached = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, attached.size());
        assertEquals("content", attached.get(0).getScheme());
        assertEquals("com.evsanor.dravino.android.china.fileprovider", attached.get(0).getAuthority());
    }

    /**
     * Job 6 on a phone: an article region's Read opens its text over the page, and back closes it;
     * the reader's text-view button opens the issue's text (the native text view over the page)
     * listing its articles, and a tapped one opens its text; back comes to the list, whose close
     * control closes it. A tap on the page beside its articles leaves the page as it is.
     */
    @Test
    public void textViewButtonListsTheIssuesArticlesAndOpensATappedOne() throws Exception {
        MainActivity activity = start();
        NewspaperView reader = openReader(activity, download(activity, "dr04", "2026-12-01"));
        ArticleMeta page = reader.renderView.currentPage;
        tapPage(reader, tap -> tap.pageView != null && tap.item == null && !tap.menu);
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup == null || !popup.isShowing());
        assertSame(page, reader.renderView.currentPage);

        read(reader);
        NativePelriDor flow = (NativePelriDor) reader.pelriDorView;
        waitFor(() -> top(flow.childRouter) instanceof ArticleDetailsViewController && flow.getChildCount() == 1);
        reader.onBackPressed();
        waitFor(() -> flow.getVisibility() != View.VISIBLE && flow.getChildCount() == 0 && flow.childRouter.getBackstackSize() == 0);

        Touch.tap(reader.pageViewToolbar.textViewButton);
        waitFor(() -> NativePelriDor.getTextFeedView(flow) != null && ((TextViewFeedView) NativePelriDor.getTextFeedView(flow)).adapter.getItemCount() > 1);
        TextViewFeedView feed = (TextViewFeedView) NativePelriDor.getTextFeedView(flow);
        waitFor(() -> feed.isShown() && feed.recyclerView.getChildCount() > 1 && !feed.adapter.isLoading);
        // the issue is in French: its offered translation is declined
        waitFor(() -> Touch.shows(reader, "Translated automatically from"));
        Touch.tap(reader, reader.getString(android.R.string.cancel));
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < feed.adapter.getItemCount(); i++) {
            Article article = feed.adapter.getArticleAt(i);
            listed.add(article == null ? null : article.getTitle().text);
        }
        // the last row is the end row, which closes a list that has no more pages
        assertEquals(Arrays.asList("Harbour bridge opens to traffic", "City council backs night buses",
                "Orchestra returns to the old hall", "Gardens open late for the summer", null), listed);
        // drawn opaque over the page, beside the rows' text too
        Bitmap drawn = Touch.drawn(flow);
        assertEquals(0xff, Color.alpha(drawn.getPixel(5, flow.getHeight() / 2)));

        View row = feed.recyclerView.getChildAt(1);
        assertEquals("City council backs night buses", feed.adapter.getArticleAt(feed.recyclerView.getChildAdapterPosition(row)).getTitle().text);
        Touch.tap(row);
        waitFor(() -> top(flow.childRouter) instanceof ArticleDetailsViewController
                && ((ArticleDetailsViewController) top(flow.childRouter)).articlesView != null);
        ArticlesView articles = ((ArticleDetailsViewController) top(flow.childRouter)).articlesView;
        waitFor(() -> articles.getCurrentArticleView() != null && articles.getCurrentArticleView().isShown());
        assertEquals("City council backs night buses", articles.getCurrentArticleView().title.getText().toString());
        reader.onBackPressed();
        waitFor(() -> feed.isShown() && flow.getChildCount() == 1 && flow.childRouter.getBackstackSize() == 0);
        Touch.tap(feed.controls.getChildAt(0));
        waitFor(() -> flow.getVisibility() != View.VISIBLE);
    }

    /** Taps the first article region of the page on screen and reads it from its menu. */
    private static Article read(NewspaperView reader) {
        BaseRenderView.TapEvent hit = tapPage(reader, tap -> tap.item != null && tap.item.getTarget() instanceof Article);
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView menu = findList(popup.getContentView());
        for (int i = 0; i < menu.getCount(); i++) {
            String title = menu.getItemAtPosition(i) instanceof PopupMenu ? ((PopupMenu) menu.getItemAtPosition(i)).title : null;
            // each entry's words are whole (the comments entry counts them)
            assertFalse(title, title != null && title.contains("%"));
        }
        Touch.tap(reader, reader.getString(R.string.menu_issue_read));
        return (Article) hit.item.getTarget();
    }

    /** Taps the first point of the pages on screen whose hit test passes (scanned every 20 px). */
    private static BaseRenderView.TapEvent tapPage(NewspaperView reader, Predicate<BaseRenderView.TapEvent> where) {
        BaseRenderView pages = reader.renderView;
        BaseRenderView.TapEvent[] found = new BaseRenderView.TapEvent[1];
        // the page's regions are laid out as it is drawn
        waitFor(() -> {
            Touch.drawn(reader.getWindow().getDecorView());
            for (int y = 0; y < pages.getHeight() && found[0] == null; y += 20) {
                for (int x = 0; x < pages.getWidth() && found[0] == null; x += 20) {
                    BaseRenderView.TapEvent hit = pages.hitTest(x, y, false);
                    found[0] = where.test(hit) ? hit : null;
                }
            }
            return found[0] != null;
        });
        tap(pages, found[0].x, found[0].y);
        return found[0];
    }

    private static boolean bridge(ArticleHtmlController controller, String call, String answer) {
        return bridge(controller, call, answer, new ArrayList<>());
    }

    /**
     * Makes the page's bridge call and runs the main looper a task at a time, keeping the scripts
     * the app runs in the page, until it runs one that starts with the answer (at most 10 s).
     */
    private static boolean bridge(ArticleHtmlController controller, String call, String answer, List<String> scripts) {
        controller.jsBridge.call(call);
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            if (!looper.isIdle()) {
                looper.runOneTask();
            } else {
                looper.idleFor(50, TimeUnit.MILLISECONDS);
            }
            String script = Shadows.shadowOf(controller.webView).getLastEvaluatedJavascript();
            if (script != null && (scripts.isEmpty() || !script.equals(scripts.get(scripts.size() - 1)))) {
                scripts.add(script);
            }
            if (script != null && script.startsWith(answer)) {
                return true;
            }
        }
        return false;
    }
}
