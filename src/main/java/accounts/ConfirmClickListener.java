/*
 * Handles the confirm button of the accounts controller's dialogs that lead to removing an
 * account. Kind 0 first deletes the current account on the server and then removes it locally; any
 * other kind removes it locally only. Both paths dismiss the dialog and show a progress dialog.
 * They then run the work on the io scheduler and deliver the result on the main thread, adding the
 * subscription to the controller's disposables.
 */
package accounts;

import io.reactivex.Single;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import app.di3.AppComponent2;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.internal.operators.completable.CompletableAndThenCompletable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final AccountsController fragment;
    public final int kind;
    public final Service service;

    public ConfirmClickListener(AccountsController accountsController, Activity activity, Service service, int kind) {
        this.kind = kind;
        this.fragment = accountsController;
        this.activity = activity;
        this.service = service;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                AccountsController accountsController = this.fragment;
                Activity currentActivity = this.activity;
                Service currentService = this.service;
                Intrinsics.checkNotNullParameter(accountsController, "this$0");
                // When the activity is gone nothing happens at all; even the dialog is left alone.
                if (!accountsController.isActivityGone()) {
                    dialogInterface.dismiss();
                    // The progress dialog is passed to the subscriber together with the
                    // controller; nothing in this method closes it.
                    ProgressDialog show = ProgressDialog.show(currentActivity, "", AppComponent2.current().appContext.getText(R.string.dlg_processing));
                    io.reactivex.disposables.CompositeDisposable compositeDisposable = accountsController.getDisposables();
                    // A DELETE on v1/accounts/current for this service, wrapped as a Completable
                    // so that its result value is dropped.
                    io.reactivex.SingleSource accountRequest = new ServiceRequest2(currentService, "v1/accounts/current").delete();
                    CompletableFromSingle singleWrapper = new CompletableFromSingle<>(accountRequest);
                    AccountSwitchRunnable switchRunnable = new AccountSwitchRunnable(currentService, 0);
                    CompletableFromAction actionCompletable = new CompletableFromAction(switchRunnable);
                    // andThen subscribes to the local removal (AccountSwitchRunnable kind 0) only
                    // after the server call completes; an error from the server call ends the
                    // chain before the local removal.
                    compositeDisposable.add(new CompletableAndThenCompletable(singleWrapper, actionCompletable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TaskRunnable(accountsController, show)));
                }
                return;
            default:
                AccountsController accountsController2 = this.fragment;
                Activity targetActivity = this.activity;
                Service targetService = this.service;
                Intrinsics.checkNotNullParameter(accountsController2, "this$0");
                if (!accountsController2.isActivityGone()) {
                    dialogInterface.dismiss();
                    ProgressDialog show2 = ProgressDialog.show(targetActivity, "", AppComponent2.current().appContext.getText(R.string.dlg_processing));
                    io.reactivex.disposables.CompositeDisposable compositeDisposable2 = accountsController2.getDisposables();
                    // Kind 1 of AccountSwitchRunnable does the same removal but skips the
                    // analytics call that kind 0 makes.
                    AccountSwitchRunnable switchRunnable2 = new AccountSwitchRunnable(targetService, 1);
                    compositeDisposable2.add(new CompletableFromAction(switchRunnable2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActionRunnable(accountsController2, show2)));
                }
                return;
        }
    }
}
