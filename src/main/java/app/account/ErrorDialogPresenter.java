/*
 * Shows errors in an alert dialog instead of the base presenter's toast. The dialog uses a generic
 * title, the error's message and an OK button that only dismisses it. One server validation code
 * swaps in email-in-use strings and adds a button that opens the forgot-password flow from the
 * view's context.
 */
package app.account;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.exception.JsonException;

import app.di3.AppComponent2;
import ui.AccountView;

public class ErrorDialogPresenter extends AccountPresenter {
   public ErrorDialogPresenter(Service service, AccountView view) {
      super(service, view);
   }

   @Override
   public void showError(Throwable error) {
      String title = AppComponent2.current().appContext.getString(R.string.error_dialog_title);
      String message = error.getMessage();
      AlertDialog.Builder builder = new AlertDialog.Builder(this.view.getContext());
      builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
         public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
         }
      });
      // Only a JsonException with this validator code gets the email-in-use title, message and
      // extra button; every other error keeps the generic title and its own message.
      if (error instanceof JsonException
         && ((JsonException)error).errorCode.equals("Accounting.Validators.LogonEmailUniqueValidator.ErrorMessage")) {
         message = AppComponent2.current().appContext.getString(R.string.error_email_exists_restore_password);
         title = AppComponent2.current().appContext.getString(R.string.error_email_in_use);
         builder.setNegativeButton(R.string.forgot_password, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               AppComponent2.current().getUserSettings().openForgotPassword(ErrorDialogPresenter.this.view.getContext());
            }
         });
      }

      builder.setTitle(title);
      builder.setMessage(message);
      builder.show();
   }
}
