/*
 * Hosts an article detail screen whose parts are set up across its lifecycle callbacks.
 * onCreateView inflates the layout, flattens the card when cards are disabled, puts a new
 * ArticleDetailsView into the root frame and wires two click listeners. onViewInflated then builds
 * an ArticleDetailsFlow presenter from lazy lookups and binds the article and its options.
 * Activity results go through the presenter's flow controller to whichever controller it currently
 * holds. onDestroyView releases the view and detaches and drops the presenter.
 */
package app.articles;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.reading.seltanix.ArticleActions;
import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection;
import com.evsanor.dravino.android.reading.seltanix.views.AnimatedPagePreview;
import com.evsanor.dravino.android.reading.seltanix.views.ArticleToolsBlock;

import app.article.model.Article;
import app.article.model.Article2;
import app.articledetails.ArticleDetailsPresenter;
import articleview.ArticleActionsView;
import app.common.Resource;
import di.AppComponent;
import app.dispatch2.TaskRunnable;
import app.feed.ItemLoader;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import logging.Logger;

public final class ArticleDetailsController extends BaseController {

    /**
     * Must be set before onViewInflated runs; if it is null, no presenter is created and only a
     * warning is logged.
     */
    public Article article;
    public Article2 articleOptions;

    /**
     * Null until onViewInflated binds a non-null article, and null again after onDestroyView, so
     * every use checks it first.
     */
    public ArticleDetailsPresenter articleFlowController;
    public ArticleDetailsView articleDetailsView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any missing link in presenter, flow controller or current controller drops the result
        // silently.
        if (articleFlowController != null) {
            ArticleActions flowController = articleFlowController.flowController;
            ArticleActionsView articleView = flowController == null ? null : flowController.currentController;
            if (articleView != null)
                articleView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onViewInflated(View view) {
        if (article != null) {
            // Each provider resolves its target when invoked, not now: the view lookup reads the
            // field and the other two search the inflated layout.
            Function0<ArticleDetailsView> contentViewProvider = new ArticleDetailsViewLookup();
            Function0<ArticleToolsBlock> articleToolsProvider = new ArticleToolsBlockLookup(view);
            Function0<AnimatedPagePreview> animatedPreviewBlockProvider = new PagePreviewLookup(view);

            // The item loader is passed as null.
            articleFlowController = new ArticleDetailsFlow(this,
                    contentViewProvider,
                    articleToolsProvider,
                    null,
                    animatedPreviewBlockProvider
            );
            // Runs only after the presenter exists, because binding may call back into the
            // presenter's handlers.
            articleFlowController.bindArticle(article, articleOptions);
        } else {
            Logger.warn("ArticleDetailsViewController", "Trying to open null article");
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedViewState) {
        View view = inflater.inflate(R.layout.article_view, container, false);

        // With cards disabled, the side padding is hidden, the card is stretched to full width,
        // and its vertical margins and corner radius are cleared so the content runs edge to edge.
        // Each view is checked for null because the layout may lack it.
        if (!AppComponent.current().getAppConfiguration().reading.cardsEnabled) {
            View paddingLeft = view.findViewById(R.id.article_card_view_padding_left);
            View paddingRight = view.findViewById(R.id.article_card_view_padding_right);
            CardView cardView = view.findViewById(R.id.article_card_view_wrapper);
            if (paddingLeft != null) {
                paddingLeft.setVisibility(View.GONE);
            }
            if (paddingRight != null) {
                paddingRight.setVisibility(View.GONE);
            }

            if (cardView != null) {
                // Layout params are checked because they can be null or may not carry margins.
                if (cardView.getLayoutParams() != null) {
                    cardView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                if (cardView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) cardView.getLayoutParams()).topMargin = 0;
                }
                if (cardView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) cardView.getLayoutParams()).bottomMargin = 0;
                }
                cardView.setRadius(0);
            }
        }

        // The second argument is null; the toolbars come from the inflated layout and this
        // controller is the last argument.
        articleDetailsView = new ArticleDetailsView(container.getContext(),
                null,
                (Toolbar) view.findViewById(R.id.toolbar),
                view.findViewById(R.id.bottom_toolbar),
                this
        );

        FrameLayout frameLayout = view.findViewById(R.id.root_frame_view);
        // root_frame_view is not checked for null, so the layout must contain it.
        frameLayout.addView(articleDetailsView);

        // post queues the task on the UI thread, so it runs after onCreateView has returned the
        // view.
        articleDetailsView.post(new TaskRunnable(this, view));

        View backgroundView = view.findViewById(R.id.background_view);
        if (backgroundView != null) {
            // The second argument tells the shared ViewClickListener which view was tapped: 0 for
            // the background, 1 for the page preview.
            backgroundView.setOnClickListener(new ViewClickListener(this, 0));
        }

        AnimatedPagePreview animatedPageBackgroundView = view.findViewById(R.id.page_preview);
        if (animatedPageBackgroundView != null) {
            animatedPageBackgroundView.setOnClickListener(new ViewClickListener(this, 1));
        }

        return view;
    }

    @Override
    public void onDestroyView(@NonNull View view) {
        // The view is released before the presenter detaches. The presenter field is then cleared,
        // so later activity results are ignored.
        articleDetailsView.releaseResources();
        if (articleFlowController != null)
            articleFlowController.detachView();
        articleFlowController = null;
        super.onDestroyView(view);
    }

    /**
     * An inner class, so each invoke returns the controller's current articleDetailsView, which
     * can change when the view is recreated.
     */
    private final class ArticleDetailsViewLookup extends Lambda<ArticleDetailsView> implements Function0<ArticleDetailsView> {
        @Override
        public ArticleDetailsView invoke() {
            return articleDetailsView;
        }

        ArticleDetailsViewLookup() {
            super(0);
        }
    }

    /**
     * Holds the inflated root and searches it on each invoke; the result is null if the layout has
     * no tools block.
     */
    private static final class ArticleToolsBlockLookup extends Lambda<ArticleToolsBlock> implements Function0<ArticleToolsBlock> {
        final View view;

        @Override
        public ArticleToolsBlock invoke() {
            return view.findViewById(R.id.article_tools_block);
        }

        ArticleToolsBlockLookup(View view) {
            super(0);
            this.view = view;
        }
    }

    /**
     * Sends article, section and long-press events to the parent's navigator with its router.
     * Translation state only updates the view's badge.
     */
    private final class ArticleDetailsFlow extends ArticleDetailsPresenter {
        private final ArticleDetailsController parentController;

        @Override
        public void onArticleSelected(Article article) {
            parentController.getNavigator().openArticleController(parentController.getRouter(), article);
        }

        @Override
        public void onSectionSelected(HomeFeedSection section) {
            parentController.getNavigator().openHomeFeedSection(parentController.getRouter(), section);
        }

        @Override
        public void onArticleLongPressed(Article article) {
            parentController.getNavigator().pushSimpleArticle(parentController.getRouter(), article);
        }

        @Override
        public void onTranslationStateChanged(Resource<Boolean> result, Article article) {
            articleDetailsView.setTranslationBadge(result);
        }

        public ArticleDetailsFlow(
                @NonNull ArticleDetailsController parentController,
                @NonNull Function0<? extends ArticleDetailsView> contentViewProvider,
                @NonNull Function0<? extends ArticleToolsBlock> articleToolsProvider,
                @Nullable ItemLoader itemLoader,
                @NonNull Function0<? extends AnimatedPagePreview> animatedPreviewBlockProvider
        ) {
            super(parentController, contentViewProvider, articleToolsProvider, itemLoader, animatedPreviewBlockProvider);
            this.parentController = parentController;
        }
    }

    /**
     * Looks up page_preview in the inflated root on each invoke, the same view that gets click
     * listener kind 1 in onCreateView.
     */
    private static final class PagePreviewLookup extends Lambda<AnimatedPagePreview> implements Function0<AnimatedPagePreview> {
        final View view;

        @Override
        public AnimatedPagePreview invoke() {
            return view.findViewById(R.id.page_preview);
        }

        PagePreviewLookup(View view) {
            super(0);
            this.view = view;
        }
    }
}
