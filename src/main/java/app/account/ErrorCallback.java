/*
 * Handles a failed call for an account presenter by hiding the view's loading indicator, then
 * passing the error to the presenter's showError.
 */
package app.account;

import io.reactivex.functions.Consumer;

public class ErrorCallback implements Consumer<Throwable> {
   public final AccountPresenter presenter;

   public ErrorCallback(AccountPresenter presenter) {
      this.presenter = presenter;
   }

   public void accept(Throwable error) throws Exception {
      this.presenter.view.hideLoading();
      this.presenter.showError(error);
   }
}
