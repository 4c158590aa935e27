/*
 * Applies a newly chosen storage folder and moves existing content into it. The folder becomes the
 * selected directory and the preference summary is refreshed at once. A progress dialog that
 * cannot be cancelled then stays up while each library item is passed through FileTransferFunction
 * for that folder.
 */
package app.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import androidx.preference.Preference;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.utils.FileTransferFunction;

import java.io.File;
import java.util.List;

import app.di3.AppComponent;
import app.article2.ErrorHandlers;
import io.reactivex.internal.operators.observable.ObservableFromIterable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DeleteFileClickListener implements DialogInterface.OnClickListener {
    public final File file;
    public final Preference preference;
    public final Activity activity;

    public DeleteFileClickListener(File file, Preference preference, Activity activity) {
        this.file = file;
        this.preference = preference;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppComponent.current().getBooksProvider().setSelectedDir(this.file);
        GeneralSettingsFragment.setStoragePathSummary(this.preference);

        // show() already displays the dialog with an empty title and the processing message;
        // setCancelable(false) stops the user from closing it during the transfer.
        ProgressDialog progressDialog = ProgressDialog.show(this.activity, "", AppComponent.current().appContext.getString(R.string.dlg_processing), false);
        progressDialog.setCancelable(false);
        progressDialog.show();


        File image = this.file;
        List publications = AppComponent.current().getMyLibrary().getItems();
        // flatMapCompletable starts one transfer per item and completes only once all of them
        // complete. The work runs on io, and the callbacks run on the main thread, where the
        // dialog is handled.
        io.reactivex.Completable completable = (new ObservableFromIterable<>(publications)).flatMapCompletable(new FileTransferFunction(image)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        // Mode 2 dismisses the progress dialog when done. Errors also dismiss it and are logged
        // under GeneralSettingsFragment.TAG.
        completable.doOnError(error -> progressDialog.dismiss()).subscribe((new DialogRunnable(progressDialog, 2)), ErrorHandlers.logErrorTo(GeneralSettingsFragment.TAG));
    }
}
