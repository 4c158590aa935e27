/*
 * Runs newspaper-view work as a Callable, so it can be run from a reactive source or an executor.
 * Opening an issue tells the article navigator, starts page loading for the issue, and counts
 * opens in preferences. The navigator gets a one-time milestone call once the count reaches ten.
 */
package app.ui;

import com.evsanor.dravino.android.NewspaperView;

import app.common.CallbackDispatcher;
import app.di.AppPreferences;
import app.di3.AppComponent2;
import io.reactivex.internal.functions.Functions;
import app.article.model.IssueInfo;
import pages.PageLoadConsumer;
import pages.PageLoadManager;
import kotlin.Unit;

import java.util.concurrent.Callable;

/**
 * Action 0 loads the article collection, and any other action opens the issue. Both return
 * Unit.INSTANCE, not null.
 */
public final class NewspaperViewCallable implements Callable {
    public final int action;
    public final NewspaperView newspaperView;

    public NewspaperViewCallable(NewspaperView newspaperView, int action) {
        this.action = action;
        this.newspaperView = newspaperView;
    }

    @Override
    public final Object call() {
        switch (this.action) {
            case 0:
                // Passes true to the issue's article collection load.
                this.newspaperView.issue.loadArticleCollection(true);
                return Unit.INSTANCE;
            default:
                NewspaperView newspaperView = this.newspaperView;
                newspaperView.articleNavigator.onIssueOpened(newspaperView, newspaperView.issue);
                PageLoadManager pageLoadManager = newspaperView.pageLoadManager;
                IssueInfo issueInfo = newspaperView.issue.getIssueInfo();
                // Page loading is started here, but this call does not wait for it. Loaded values
                // go to a PageLoadConsumer, errors go to CallbackDispatcher.emptyHandler, and
                // completion and subscription do nothing.
                pageLoadManager.load(issueInfo).subscribe(new PageLoadConsumer(issueInfo, 0), CallbackDispatcher.emptyHandler, Functions.EMPTY_ACTION, Functions.emptyConsumer());
                AppPreferences booksProvider = AppComponent2.current().getBooksProvider();
                // A missing count is read as 0, so the first open stores 1. The write uses apply,
                // which persists asynchronously.
                int opensCount = booksProvider.prefs.getInt("issue_opens_count", 0) + 1;
                booksProvider.prefs.edit().putInt("issue_opens_count", opensCount).apply();
                // On the tenth open the count is 10 and the flag is still false, so the milestone
                // fires and the flag is set. Later opens (11, 12 and so on) see the flag and skip
                // it.
                if (opensCount >= 10 && !booksProvider.prefs.getBoolean("issue_10_opens", false)) {
                    newspaperView.articleNavigator.onIssueOpenMilestone();
                    booksProvider.prefs.edit().putBoolean("issue_10_opens", true).apply();
                }
                return Unit.INSTANCE;
        }
    }
}
