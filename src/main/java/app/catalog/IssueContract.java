package app.catalog;

import com.evsanor.dravino.android.core.catalog.IssueDateInfo;

/**
 * What the issue order view asks of its presenter.
 */
public interface IssueContract {

    void clearView();

    void toggleFavorite();

    /** Back from a paywall: opens the selected issue if one was being opened. */
    void checkPaywallOnReturn();

    void selectIssue(IssueDateInfo issueDate, boolean needRefresh);
}
