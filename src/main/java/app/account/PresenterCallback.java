/*
 * Serves as either the success or the error consumer of a profile load, depending on the type it
 * was built with. AccountPresenter.load passes one of each into a single observer.
 */
package app.account;

import android.widget.Toast;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.view.model.UserInfo;

import app.di3.AppComponent2;
import io.reactivex.functions.Consumer;

public final class PresenterCallback implements Consumer {
   public final int type;
   public final AccountPresenter presenter;

   public PresenterCallback(AccountPresenter presenter, int type) {
      this.type = type;
      this.presenter = presenter;
   }

   // type 0 receives the loaded profile, any other type receives the load error
   public final void accept(Object result) {
      switch(this.type) {
         case 0:
            AccountPresenter loaded = this.presenter;
            // Caching the profile on the presenter lets a later load without forceUpdate reuse it,
            // while the view receives a new UserInfo constructed from it.
            UserInfo info = (UserInfo)result;
            loaded.userInfo = info;
            loaded.view.hideLoading();
            loaded.view.showUserInfo(new UserInfo(info));
            break;
         default:
            AccountPresenter failed = this.presenter;
            Throwable error = (Throwable)result;
            error.printStackTrace();
            failed.view.hideLoading();
            Toast.makeText(failed.view.getContext(), AppComponent2.current().appContext.getString(R.string.error_network_error), 1).show();
      }
   }
}
