package com.evsanor.dravino.android.reading.pelridor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;

import app.di3.AppComponent2;

import articleview.LibraryEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ArticleHtmlControllerTest {

    @Test
    public void pageCopyRequestIsAnsweredAndItsTextReachesTheClipboard() {
        Context context = RuntimeEnvironment.getApplication();
        AppComponent2.getOrCreate(context);
        WebView webView = new WebView(context);
        ArticleHtmlController controller = new ArticleHtmlController(webView, new LibraryEntry(),
                ArticleHtmlController.ViewMode.TextView);

        // The text page asks to copy its selection; the app asks the page for the waiting text.
        controller.jsBridge.call("cmd=copy&tokens=sel1,sel2");
        ShadowLooper.idleMainLooper();
        assertEquals("jwindow.copyArticle(TextViewAPI.getWaitingData('sel1'))",
                shadowOf(webView).getLastEvaluatedJavascript());

        controller.jsBridge.copyArticle("Article text");
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("Article text\n\n"));
    }

    /** The page's opinion hub link: the trending search is asked for and the app goes on. */
    @Test
    public void opinionHubRequestRunsToItsEnd() {
        Context context = RuntimeEnvironment.getApplication();
        AppComponent2.getOrCreate(context);
        ArticleHtmlController controller = new ArticleHtmlController(new WebView(context), new LibraryEntry(),
                ArticleHtmlController.ViewMode.TextView);

        controller.jsBridge.call("cmd=opinionHub&trendTextFilter=harbour");
        ShadowLooper.idleMainLooper();
    }

    /** The page asks for the analytic configuration while no service is selected: it gets none. */
    @Test
    public void analyticConfigurationWithoutAServiceIsAnsweredEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        AppComponent2.getOrCreate(context);
        WebView webView = new WebView(context);
        ArticleHtmlController controller = new ArticleHtmlController(webView, new LibraryEntry(),
                ArticleHtmlController.ViewMode.TextView);
        ShadowLooper.idleMainLooper();
        // none could be selected (one may be left signed in by an earlier test)
        controller.service = null;

        controller.jsBridge.call("cmd=ap.getConfiguration");
        ShadowLooper.idleMainLooper();
        assertEquals("TextViewAPI.analyticProfile('getConfiguration', [])",
                shadowOf(webView).getLastEvaluatedJavascript());
    }

    /** The text page is a local file: its scripts, which reach the app's bridge, get no access to other origins. */
    @Test
    public void textPageGetsNoCrossOriginAccessFromItsFile() {
        Context context = RuntimeEnvironment.getApplication();
        AppComponent2.getOrCreate(context);
        WebView webView = new WebView(context);
        new ArticleHtmlController(webView, new LibraryEntry(), ArticleHtmlController.ViewMode.TextView);

        assertFalse(webView.getSettings().getAllowUniversalAccessFromFileURLs());
    }
}
