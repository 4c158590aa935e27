/*
 * Runs the re-creation on a background thread and reports the outcome on the main thread, reading
 * the controller's service for both the removal and the add.
 */
package accounts;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.Objects;

import app.di3.AppComponent2;

/**
 * Re-creates the controller's account in the background, then returns to the previous screen.
 * A failure is shown instead, and the screen stays so that the account can be re-created again.
 */
public class AccountRefreshTask extends AsyncTask {
    public final AccountDetailsController fragment;

    public AccountRefreshTask(AccountDetailsController accountDetailController) {
        this.fragment = accountDetailController;
    }

    @Override
    public Object doInBackground(Object[] objArr) {
        Void[] voidArr = (Void[]) objArr;
        try {
            // The account is removed first, with false as the second argument, and then added back
            // from the same service's URL and name; if the removal throws, the add is skipped.
            AppComponent2.current().getAuthManager().removeAccount(this.fragment.service, false);
            AppComponent2.current().getAuthManager().addAccount(this.fragment.service.getUrl(), this.fragment.service.getName());
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is returned as the task result rather than thrown, so onPostExecute
            // can tell a failure (non-null) from a success (null).
            return e;
        }
        return null;
    }

    @Override
    public void onPostExecute(Object obj) {
        Exception error = (Exception) obj;
        // Once the controller's activity is gone the result is dropped, so a late result after the
        // user has left the screen touches nothing.
        if (!this.fragment.isActivityGone()) {
            AccountDetailsController accountDetailController = this.fragment;
            Objects.requireNonNull(accountDetailController);
            if (error != null) {
                // The loading state is hidden only on failure; on success the host leaves the
                // screen instead.
                accountDetailController.hideLoading();
                Toast.makeText(accountDetailController.getActivity(), error.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            ((AccountDetailsController.AccountDetailsHost) accountDetailController.getParentController()).onBackRequested();
        }
    }
}
