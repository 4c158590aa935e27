/*
 * Shows similar articles in a web view. onCreateView gets a view model factory from the component
 * holder, gets an ArticlesViewModel scoped to this controller's store, inflates the newsfeed
 * layout and sets up the web view in Similar mode before loading the article. Its listener handles
 * back through the hosting activity and opens comments and articles in the same web view.
 */
package app.articles;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.reading.seltanix.NativePelriDor;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlWebViewRoot;

import app.article.model.Article;
import articleview.LibraryEntry;
import comments.Comment;
import app.di.AppComponent;
import app.di3.AppComponent3;
import app.di3.AppComponentImpl;
import app.di3.ComponentHolder;
import app.navigation.Navigator2;
import app.feed.ArticlesViewModel;

import java.util.Objects;

public final class SimilarArticlesController extends BaseController {

    public ArticlesViewModel viewModel;

    public ViewModelProvider.Factory viewModelProvider;

    public Article article;

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedViewState) {
        // If the holder has no component, viewModelProvider keeps its earlier value, which is null
        // on the first creation.
        AppComponent3 component = ComponentHolder.component;
        if (component != null) {
            viewModelProvider = ((AppComponentImpl) component).viewModelFactoryProvider.get();
        }
        // ViewModelProvider returns the instance already in viewModelStore if there is one, so a
        // recreated view shares the same model.
        viewModel = new ViewModelProvider(viewModelStore, viewModelProvider).get(ArticlesViewModel.class);

        View view = inflater.inflate(R.layout.newsfeed, container, false);

        NativePelriDor webView = view.findViewById(R.id.webview);
        // The listener is set before init and loadArticle, so events raised while loading reach
        // it.
        webView.setListener(new SimilarArticlesFlowListener(view, webView, this));
        webView.init(ArticleHtmlController.ViewMode.Similar, (ViewGroup) view, new LibraryEntry(), getNavigatorHolder(), viewModel, getRouter());
        // The article field is read here, so it has to be set before the view is created.
        webView.loadArticle(article);

        // Throws NullPointerException when the component has no analytics tracker, stopping view
        // creation.
        Objects.requireNonNull(AppComponent.current().analyticsTracker);
        return view;
    }

    /**
     * The controller argument is not stored; the listener keeps only the root view and the web
     * view.
     */
    private final class SimilarArticlesFlowListener extends ArticleHtmlWebViewRoot.ArticleHtmlWebViewRootListener {

        private final View view;
        private final NativePelriDor flow;

        public SimilarArticlesFlowListener(View view, NativePelriDor webView, SimilarArticlesController parentController) {
            this.view = view;
            this.flow = webView;
        }

        @Override
        public void onBack() {
            // The activity is found from the view's context; if there is none, the back event is
            // dropped.
            Activity activity = Navigator2.ContextRouters.findActivity(view.getContext());
            if (activity != null) {
                activity.onBackPressed();
            }
        }

        @Override
        public void onArticleWithComment(@NonNull Article article, @NonNull Comment comment) {
            // Comments and selected articles open inside the same web view rather than on a new
            // controller.
            flow.openComment(article, comment);
        }

        @Override
        public void onArticleSelected(@NonNull Article article) {
            flow.openArticle(article);
        }

        /**
         * View mode and title changes have no effect on this screen.
         */
        @Override
        public void onViewModeChanged(@NonNull ArticleHtmlController.ViewMode m) {
        }

        @Override
        public void onTitleChanged(@NonNull String titleBar, boolean animate) {
        }
    }

}
