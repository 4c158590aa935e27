/*
 * Refreshes the details screen when the user's library changes: the library item and buttons are
 * updated. When the order still has credits left, the subscription status is reloaded and
 * delivered on the main thread to a DetailsCallback.
 */
package app.catalog;

import app.callbacks.MyLibraryPresenter;
import app.common.IssueOrderHelper;
import app.common.SubscriptionState;
import app.publication.tasks.SubscriptionRepository;
import app.ui.ReaderBaseActivity;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class DetailsPageListener extends MyLibraryPresenter {
    public final DetailsPresenter presenter;

    public DetailsPageListener(DetailsPresenter p, ReaderBaseActivity activity) {
        super(activity);
        this.presenter = p;
    }

    @Override
    public void onLibraryChanged(boolean success) {
        this.presenter.updateMyLibraryItem();
        this.presenter.updateButtons();
        DetailsPresenter presenter = this.presenter;
        IssueOrderHelper.OrderState issueRequest = presenter.state.issueRequest;
        SubscriptionState issueInfo = issueRequest.issueInfo;
        // No reload happens when issueInfo is missing or its remaining credits are zero or fewer.
        if (issueInfo != null && issueInfo.remainingCredits > 0) {
            presenter.supplementDisposables.add(SubscriptionRepository.loadSubscriptionStatus(issueRequest.service).observeOn(AndroidSchedulers.mainThread()).subscribe((io.reactivex.functions.Consumer) new DetailsCallback(presenter, 8)));
        }
    }
}
