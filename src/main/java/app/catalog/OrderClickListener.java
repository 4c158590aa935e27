package app.catalog;

import android.app.Activity;
import android.view.View;

/**
 * Click handler of the order screen's buttons; one class serves them all, selected by kind: 0 the
 * toolbar's back arrow, 1 and 2 the listen buttons, 3 the favourite star, 4 the follow button,
 * 5 the download progress, 6 the ok button, 7 the payment options.
 */
public final class OrderClickListener implements View.OnClickListener {
    public final OrderView host;
    public final int kind;

    public OrderClickListener(OrderView host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        DetailsPresenter presenter = (DetailsPresenter) host.presenter;
        switch (kind) {
            case 0:
                if (host.context instanceof Activity) {
                    ((Activity) host.context).onBackPressed();
                }
                return;
            case 1:
            case 2:
                // Listening runs in the reader, so the issue is opened as by a tap on its cover.
                host.openIssue(0);
                return;
            case 3:
            case 4:
                presenter.toggleFavorite();
                return;
            case 5:
                // Starts the download, or resumes one that stopped, without opening the issue.
                presenter.handleDownloadAction(2, false, false);
                return;
            case 6:
                host.openIssue(0);
                return;
            default:
                // The issue opener checks access and offers the ways to pay for the issue.
                if (presenter.state.selectedIssue != null && presenter.state.issueRequest.issueDate != null
                        && presenter.libraryHolder.libraryPresenter != null) {
                    presenter.openIssueFromCatalog(presenter.state.selectedIssue, presenter.state.issueRequest.issueDate.date,
                            presenter.state.issueRequest.service);
                }
        }
    }
}
