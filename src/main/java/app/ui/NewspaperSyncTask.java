/*
 * A Runnable that closes every open drawer of the newspaper view's drawer layout when run.
 */
package app.ui;

import com.evsanor.dravino.android.NewspaperView;

public class NewspaperSyncTask implements Runnable {
    public final NewspaperView newspaperView;

    public NewspaperSyncTask(NewspaperView newspaperView) {
        this.newspaperView = newspaperView;
    }

    @Override
    public void run() {
        this.newspaperView.drawerLayout.closeDrawers();
    }
}
