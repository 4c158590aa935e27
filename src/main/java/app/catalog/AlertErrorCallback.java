/*
 * Handles the result of toggling supplement inclusion for the current order. On error it re-syncs
 * the subscribed control and the buttons and shows the message in an error dialog; on success it
 * only hides progress. View work is skipped while the presenter has no view.
 */
package app.catalog;

import app.common.IssueOrderHelper;
import app.settings.SettingToggler;

import com.evsanor.dravino.android.china.R;

public class AlertErrorCallback implements SettingToggler.Callback {
    public final DetailsPresenter presenter;
    public final boolean enabled;

    public AlertErrorCallback(DetailsPresenter presenter, boolean enabled) {
        this.presenter = presenter;
        this.enabled = enabled;
    }

    @Override
    public void onError(String message) {
        DetailsPresenter presenter = this.presenter;
        IssueOrderHelper.OrderState issueRequest = presenter.state.issueRequest;
        // The toggle failed, so the stored choice goes back to the opposite of the requested
        // value.
        issueRequest.includeSupplements = !this.enabled;
        DetailsView view = presenter.view;
        if (view != null) {
            boolean pending = issueRequest.isPending;
            ((OrderView) view).setSubscribed(pending);
            ((OrderView) this.presenter.view).dismissProgress();
            this.presenter.updateButtons();
            ((OrderView) this.presenter.view).showMessage(R.string.error_dialog_title, message);
        }
    }

    @Override
    public void onSuccess() {
        DetailsView view = this.presenter.view;
        if (view != null) {
            ((OrderView) view).dismissProgress();
        }
    }
}
