/*
 * Connects an article-details view to the dialog that hosts it, so the details screen can be
 * closed but cannot start any other flow. Closing or over-scrolling the view dismisses the dialog.
 * Translation, comments, sharing, printing, bookmarking, sign-in and the remaining callbacks
 * return without doing anything, so the view's buttons for them have no effect inside this dialog.
 */
package app.ui;

import android.view.View;

import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.dravino.android.reading.seltanix.SimpleArticleView;
import com.evsanor.dravino.android.reading.seltanix.comments.AddCommentViewFlow;
import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection;
import app.article.model.Article;
import app.common.Resource;
import opinion.ArticleAction;
import opinion.Opinion;

/**
 * Article listener for {@link ArticleDetailsView} that only closes the given dialog.
 */
public class ArticleDetailsDismissListener implements ArticleDetailsView.FlowContainer
{
    /**
     * Only onOverScrolled and onClose act, and both dismiss this dialog. Every other callback here is a
     * no-op.
     */
    public final androidx.appcompat.app.d_2 dialog;

    public ArticleDetailsDismissListener(NewspaperView newspaperView, final SimpleArticleView articleView, androidx.appcompat.app.d_2 dialog)
    {
        // The dialog must be non-null, because both dismissing callbacks call dismiss on it
        // without a check.
        this.dialog = dialog;
    }

    @Override
    public void onTranslate(Article article)
    {
    }

    @Override
    public void onOverScrolled()
    {
        // Pulled past the end: same effect as onClose.
        dialog.dismiss();
    }

    @Override
    public void onPopupMenu(androidx.appcompat.widget.Toolbar toolbar)
    {
    }

    @Override
    public void onSignIn()
    {
    }

    @Override
    public void onArticleOptions(Article article)
    {
    }

    @Override
    public void onComments(Article article)
    {
    }

    @Override
    public void onSectionSelected(HomeFeedSection section)
    {
    }

    @Override
    public void onAction(ArticleAction action)
    {
    }

    @Override
    public void onSubscribe()
    {
    }

    public void onOpinionSelected(Opinion opinion)
    {
    }

    @Override
    public void onShare(Article article)
    {
    }

    /**
     * Taps on linked or search-result articles inside the dialog are ignored, so the dialog keeps
     * showing the current article.
     */
    @Override
    public void openArticle(Article article, int x, int y, View clickTarget, boolean isSearchResult)
    {
    }

    @Override
    public void onPrint(Article article)
    {
    }

    @Override
    public void onTranslationStateChanged(Resource<Boolean> result, Article article)
    {
    }

    @Override
    public void onListen(Article article)
    {
    }

    @Override
    public void onAddComment(AddCommentViewFlow view)
    {
    }

    @Override
    public void onClose()
    {
        // Only the hosting dialog is closed here; the details view gets no further calls from this
        // listener.
        dialog.dismiss();
    }

    @Override
    public void onRefresh()
    {
    }

    @Override
    public void onBookmark(Article article)
    {
    }
}
