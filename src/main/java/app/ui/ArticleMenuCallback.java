/*
 * Answers the newspaper view's popup-menu request. When a search flow view exists, it posts an
 * ArticleRefreshTask to the main thread and returns true; otherwise it returns false and posts
 * nothing.
 */
package app.ui;

import popup.PopupMenuHost;
import threading.MainThreadHandler;
import com.evsanor.dravino.android.NewspaperView;

/**
 * Menu listener for the {@link NewspaperView}.
 */
public class ArticleMenuCallback implements PopupMenuHost.Listener
{
    public final NewspaperView view;

    public ArticleMenuCallback(NewspaperView view)
    {
        this.view = view;
    }

    @Override
    public boolean onPopupMenu(final androidx.appcompat.widget.Toolbar oldToolbar)
    {
        if (view.searchFlowView != null)
        {
            // Apply the menu on the main thread
            MainThreadHandler.getInstance().post(new ArticleRefreshTask(this, oldToolbar));
            return true;
        }

        return false;
    }
}
