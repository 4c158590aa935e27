package app.account;

import io.reactivex.Single;

import android.widget.Toast;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.view.model.UserInfo;

import io.reactivex.internal.observers.ConsumerSingleObserver;
import app.publication.tasks.AccountApi;
import app.support.TaggedHandler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import ui.AccountView;

/**
 * Base presenter that loads the user profile and shows errors as a long toast with the raw
 * message.
 */
public class AccountPresenter extends TaggedHandler {
   public Service service;
   public AccountView view;
   public UserInfo userInfo;

   public AccountPresenter(Service service, AccountView view) {
      super(25);
      this.service = service;
      this.view = view;
   }

   public AccountPresenter(Service service, AccountView view, UserInfo userInfo) {
      super(25);
      this.service = service;
      this.view = view;
      this.userInfo = userInfo;
   }

   public void showError(Throwable error) {
      Toast.makeText(this.view.getContext(), error.getMessage(), 1).show();
   }

   /**
    * A cached userInfo is reused unless forceUpdate is set; only the network path shows loading.
    * Both paths deliver on the main thread, and the observer is added to the CompositeDisposable
    * in value.
    */
   public void load(boolean forceUpdate) {
      // The first callback handles the profile, the second the error.
      ConsumerSingleObserver observer = new ConsumerSingleObserver(new PresenterCallback(this, 0), new PresenterCallback(this, 1));
      if (this.userInfo != null && !forceUpdate) {
         Single.just(this.userInfo).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
      } else {
         this.view.showLoading();
         AccountApi.getProfile(this.service).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
      }

      ((CompositeDisposable)this.value).add(observer);
   }

   /**
    * The view is shown again: loads started from now on are kept in a new container when the old
    * one was disposed on detach.
    */
   public void viewAttached() {
      if (((CompositeDisposable)this.value).isDisposed()) {
         this.value = new CompositeDisposable();
      }
   }

   /**
    * The view is gone: pending loads are disposed so their callbacks don't reach it.
    */
   public void viewDetached() {
      ((CompositeDisposable)this.value).dispose();
   }
}
