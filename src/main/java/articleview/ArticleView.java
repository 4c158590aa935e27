package articleview;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwner;

import com.bluelinelabs.conductor.Router;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlWebViewRoot;

import java.util.List;

import app.article.model.Article;
import app.article.model.ArticleMeta;
import imageserver.ImageServer;
import ep.odyssey.Odyssey;
import app.feed.ArticlesViewModel;
import opinion.Opinion;
import comments.Comment;
import rx.ArticleList;

/**
 * Contract of the article screen: showing, loading and clearing articles, opinions, toolbar,
 * full-screen and reading modes, and activity results.
 */
public interface ArticleView {

    void setToolbar(Toolbar toolbar);

    void hide();

    /**
     * Hides the view as hide() does; neither view animates the change, and the open article stays
     * for when the view is shown again.
     */
    default void hide(boolean animated, boolean keepArticle) {
        hide();
    }

    void showArticle(Article article, ArticleHtmlController.ViewMode viewMode);

    void clearArticle(Article article);

    void reload();

    void showOpinion(Opinion opinion);

    void setActionBar(Toolbar actionBar);

    void dismiss();

    void pause();

    void resume();

    void loadArticle(Article article, Comment comment);

    Article getArticle();

    ImageServer getImageServer();

    ArticleHtmlController.ViewMode getMode();

    int getVisibility();

    /**
     * The first flag is the requested full-screen state. The second tells whether the current page
     * is a text page.
     */
    void setFullScreen(boolean val, boolean textPage);

    boolean isShowingArticle();

    void showMessage(String message);

    /**
     * Hands the page a JSON change of the articles on screen (bookmarks, comment counts).
     */
    void postMessage(String json);

    /**
     * Supplies everything attachment needs in one call: mode, bottom sheet container, library
     * entry, lifecycle owner, view model and router.
     */
    void attachToContainer(ArticleHtmlController.ViewMode mode, final ViewGroup bottomSheetContainer, final LibraryEntry libraryEntry, final LifecycleOwner lifeCycleOwner, final ArticlesViewModel articlesViewModel, final Router router);

    void loadUrl(String linkUrl);

    void bindArticleView(Article articleView, View parent);

    /**
     * Takes the same three arguments as Android's activity result callback.
     */
    void onActivityResult(int requestCode, int resultCode, final Intent data);

    void setCredentials(String name, String pass);

    void setListener(ArticleHtmlWebViewRoot.ArticleHtmlWebViewRootListener listener);

    void setMyLibraryClickFinish(boolean b);

    void setPdfController(Odyssey pdfController);

    void setTop(int v);

    void setVisibility(int visibility);

    void setAutoScroll(boolean enabled);

    void scrollToTop();

    void setReadingMode(boolean readingMode);

    /**
     * Builds a list adapter over the given popular articles.
     */
    ArticleList createAdapter(List<ArticleMeta> popularArticles);

    /**
     * The reader closed the view (after it reported onClosed): the open article is let go.
     */
    void close();

    void destroy();

    void onBackPressed();

    /**
     * The host activity resumed.
     */
    void onResume();

    /**
     * Runs alongside the page images' preload of the pages on screen.
     */
    io.reactivex.Completable preloadPages(List<ArticleMeta> pages);

    /**
     * The page changed or the view was opened again; reset also renews the session state.
     */
    void refresh(boolean reset);

    /**
     * On screen in a resumed activity, or not.
     */
    void setActive(boolean active);

    void openArticle(Article article);
}
