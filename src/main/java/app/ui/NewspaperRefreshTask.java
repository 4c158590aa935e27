/*
 * Posts as a Runnable the call that shows the newspaper view's action dialog, with no argument and
 * all three flags true.
 */
package app.ui;

import com.evsanor.dravino.android.NewspaperView;

public class NewspaperRefreshTask implements Runnable {
    public final NewspaperView newspaperView;

    public NewspaperRefreshTask(NewspaperView newspaperView) {
        this.newspaperView = newspaperView;
    }

    @Override
    public void run() {
        NewspaperView newspaperView = this.newspaperView;
        String pendingArticleId = NewspaperView.pendingArticleId;
        newspaperView.showActionDialog(null, true, true, true);
    }
}
