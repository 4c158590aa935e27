/*
 * Hides the presenter's loading indicator, then reports success to its view, when run as a
 * completion action.
 */
package app.account;

import io.reactivex.functions.Action;

public class CompleteAction implements Action {
   public final AccountPresenter presenter;

   public CompleteAction(AccountPresenter presenter) {
      this.presenter = presenter;
   }

   public void run() throws Exception {
      this.presenter.view.hideLoading();
      this.presenter.view.onSuccess();
   }
}
