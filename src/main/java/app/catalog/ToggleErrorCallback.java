/*
 * Handles the result of toggling the order's subscribed setting. On error the pending flag and the
 * subscribed control go back to the opposite of the requested value and the message is shown. On
 * success the supplements checkbox is enabled only when the toggle turned the setting on, and it
 * is unchecked when the toggle turned it off.
 */
package app.catalog;

import app.settings.SettingToggler;

import com.evsanor.dravino.android.china.R;

public class ToggleErrorCallback implements SettingToggler.Callback {
    public final DetailsPresenter presenter;
    public final boolean enabled;

    public ToggleErrorCallback(DetailsPresenter presenter, boolean enabled) {
        this.presenter = presenter;
        this.enabled = enabled;
    }

    @Override
    public void onError(String message) {
        DetailsPresenter presenter = this.presenter;
        presenter.state.issueRequest.isPending = !this.enabled;
        DetailsView view = presenter.view;
        if (view != null) {
            ((OrderView) view).dismissProgress();
            DetailsView view1 = this.presenter.view;
            boolean subscribed = !this.enabled;
            ((OrderView) view1).setSubscribed(subscribed);
            ((OrderView) this.presenter.view).showMessage(R.string.error_dialog_title, message);
        }
    }

    @Override
    public void onSuccess() {
        DetailsView view = this.presenter.view;
        if (view != null) {
            ((OrderView) view).dismissProgress();
            DetailsView view1 = this.presenter.view;
            boolean enabled = this.enabled;
            ((OrderView) view1).includeSupplementsCheckBox.setEnabled(enabled);
            // Turning the setting off also clears the checkbox, so supplements are not left
            // selected while the box cannot be changed.
            if (!this.enabled) {
                ((OrderView) this.presenter.view).includeSupplementsCheckBox.setChecked(false);
            }
        }
    }
}
