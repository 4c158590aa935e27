package app.ui;

import android.view.View;

import com.evsanor.dravino.android.NewspaperView;
import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsView;
import com.evsanor.dravino.android.reading.seltanix.SimpleArticleView;
import com.evsanor.dravino.android.reading.seltanix.comments.AddCommentViewFlow;
import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection;
import app.article.model.Article;
import app.common.Resource;
import opinion.Opinion;

/**
 * Article listener for {@link ArticleDetailsView} that only closes the given dialog.
 */
public class ArticleDetailsDismissListener implements ArticleDetailsView.ArticleListener
{
    /**
     * Only onDismiss and onClose act, and both dismiss this dialog. Every other callback here is a
     * no-op.
     */
    public final androidx.appcompat.app.d_2 dialog;

    public ArticleDetailsDismissListener(NewspaperView newspaperView, final SimpleArticleView articleView, androidx.appcompat.app.d_2 dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onArticleLoaded(Article article)
    {
    }

    @Override
    public void onDismiss()
    {
        // Same effect as onClose.
        dialog.dismiss();
    }

    @Override
    public void onToolbarChanged(androidx.appcompat.widget.Toolbar toolbar)
    {
    }

    @Override
    public void onDetailsReady()
    {
    }

    @Override
    public void onArticleSelected(Article article)
    {
    }

    @Override
    public void onArticleOpened(Article article)
    {
    }

    @Override
    public void onFeedSectionSelected(HomeFeedSection section)
    {
    }

    @Override
    public void onOpinionSelected(Opinion opinion)
    {
    }

    @Override
    public void onArticleShared(Article article)
    {
    }

    @Override
    public void onArticleClicked(Article article, int x, int y, View clickTarget, boolean isSearchResult)
    {
    }

    @Override
    public void onArticleReset(Article article)
    {
    }

    @Override
    public void onResult(Resource<Boolean> result, Article article)
    {
    }

    @Override
    public void onArticleRemoved(Article article)
    {
    }

    @Override
    public void onCommentAdded(AddCommentViewFlow view)
    {
    }

    @Override
    public void onClose()
    {
        dialog.dismiss();
    }

    @Override
    public void onRefresh()
    {
    }

    @Override
    public void onArticleChanged(Article article)
    {
    }
}
