package app.ui;

/**
 * Applies the menu to the search flow view and shows the toolbars.
 */
public class ArticleRefreshTask implements Runnable
{
    public final ArticleMenuCallback menuCallback;
    public final androidx.appcompat.widget.Toolbar oldToolbar;

    public ArticleRefreshTask(ArticleMenuCallback menuCallback, androidx.appcompat.widget.Toolbar oldToolbar)
    {
        this.menuCallback = menuCallback;
        this.oldToolbar = oldToolbar;
    }

    @Override
    public void run()
    {
        // This expects searchFlowView to be set when it runs. The caller checked it only at
        // posting time.
        menuCallback.view.searchFlowView.setToolbar(this.oldToolbar);
        menuCallback.view.setToolbarsVisible(true);
    }
}
