/*
 * Submits sign-in credentials as account updates and reports the outcome to a SignInView. With an
 * email, the email change runs first and the password change follows; otherwise only the password
 * change runs. The request is observed on the main thread and wrapped by a progress transformer
 * tied to the view's context. Its subscription joins the handler's CompositeDisposable, so it can
 * be disposed along with other work.
 */
package app.account;

import android.text.TextUtils;
import android.widget.Toast;

import app.publication.tasks.AccountApi;
import app.views.ViewConstants;
import app.di3.AppComponent2;
import progress.ProgressTransformer;
import app.support.TaggedHandler;
import ui.SignInView;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.operators.completable.CompletableAndThenCompletable;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.exception.JsonException;
import com.evsanor.dravino.android.view.model.UserInfo;

public class SignInPresenter extends TaggedHandler {
   public Service service;
   public SignInView view;
   public UserInfo userInfo;
   /**
    * Set once the update completes successfully; nothing in this class resets it.
    */
   public boolean completed;

   public SignInPresenter(SignInView view, Service service, UserInfo userInfo) {
      super(25);
      this.service = service;
      this.view = view;
      this.userInfo = userInfo;
   }

   public void signIn(String username, String password, String email) {
      int viewConstant = ViewConstants.DEFAULT_VALUE;
      Completable signIn;
      // TextUtils.isEmpty treats null and "" alike, so either one skips the email change.
      if (!TextUtils.isEmpty(email)) {
         Service service = this.service;
         UserInfo info = new UserInfo();
         info.email = email;
         Completable changeEmail = AccountApi.changeEmail(service, info);
         Completable changePassword = AccountApi.changePassword(service, username, password);
         // the email change completes before the password update starts
         signIn = new CompletableAndThenCompletable(changeEmail, changePassword);
      } else if (this.userInfo != null && TextUtils.isEmpty(this.userInfo.userName)) {
         signIn = AccountApi.changePassword(this.service, username, password);
      } else {
         signIn = AccountApi.changePassword(this.service, username, password);
      }

      ((CompositeDisposable)this.value).add(
         signIn.observeOn(AndroidSchedulers.mainThread()).compose(new ProgressTransformer<>(this.view.getContext())).subscribe(new Action() {
            public void run() throws Exception {
               // Completion is marked before notifying the view, so a view callback that reads
               // completed already sees true.
               SignInPresenter.this.completed = true;
               SignInPresenter.this.view.onSuccess();
            }
         }, new Consumer<Throwable>() {
            // A JsonException shows its own message; any other failure shows the generic
            // network-error string.
            public void accept(Throwable error) throws Exception {
               String message = AppComponent2.current().appContext.getString(R.string.error_network_error);
               if (error instanceof JsonException) {
                  message = error.getMessage();
               }

               Toast.makeText(SignInPresenter.this.view.getContext(), message, 1).show();
            }
         })
      );
   }
}
