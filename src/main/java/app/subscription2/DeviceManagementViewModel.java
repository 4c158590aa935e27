/*
 * Holds the device list state for the screen. It loads the list either from a "devices" list in
 * the given bundle or through DeviceAuthorization. Each load first posts a loading resource, then
 * DevicesLoadCallback posts either Success with the mapped devices or Error with the server error
 * text. Subscriptions are kept in a CompositeDisposable, and devices is the read-only LiveData
 * view of mutableDevices that the screen observes.
 */
package app.subscription2;

import account.devices.AccountDeviceViewModel;

import io.reactivex.Single;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.auth.DeviceAuthorization;
import app.auth.DeviceListCallable;
import app.callback.TaskCallable;
import app.common.Resource;

import com.evsanor.dravino.android.china.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import nn.h_2;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class DeviceManagementViewModel extends ViewModel {
    public final String errorMessage;

    public final LiveData<Resource<List<AccountDeviceViewModel>>> devices;

    public final DeviceAuthorization repository;

    public final MutableLiveData<Resource<List<AccountDeviceViewModel>>> mutableDevices;

    public final io.reactivex.disposables.CompositeDisposable disposables;

    public DeviceManagementViewModel(final Context context) {
        super();
        h_2.e(context, "context");
        this.repository = new DeviceAuthorization(context, false, false);
        // The error text is read once at construction, so it keeps the language that was active
        // then.
        final String string = context.getString(R.string.error_contacting_server);
        h_2.d(string, "context.getString(R.string.error_contacting_server)");
        this.errorMessage = string;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.mutableDevices = new MutableLiveData<Resource<List<AccountDeviceViewModel>>>();
        this.devices = (LiveData<Resource<List<AccountDeviceViewModel>>>)this.mutableDevices;
    }

    @Override
    public void onCleared() {
        // Clearing disposes pending loads, so no callback posts a result after the view model is
        // cleared.
        this.disposables.clear();
    }

    public final void loadDevices(final Bundle bundle) {
        Single source = null;
        // postValue may be called from any thread. The loading state goes out before the source is
        // even chosen.
        this.mutableDevices.postValue(new Resource.LoadResultEmpty(null, false, 3));
        final io.reactivex.disposables.CompositeDisposable disposables = this.disposables;
        // Devices passed in the arguments are used as they are; otherwise they are loaded through the repository
        if (bundle != null) {
            final ArrayList parcelableArrayList = bundle.getParcelableArrayList("devices");
            if (parcelableArrayList != null) {
                final TaskCallable callable = new TaskCallable(parcelableArrayList);
                // No scheduler is set on the bundle path, so the list is delivered on the thread
                // that subscribes.
                source = new SingleFromCallable<>(callable);
            }
        }
        if (source == null) {
            final DeviceAuthorization repository = this.repository;
            Objects.requireNonNull(repository);
            final DeviceListCallable callable = new DeviceListCallable(repository, 1);
            // The repository call runs on the io scheduler, and its result is delivered on the
            // main thread.
            source = new SingleFromCallable<>(callable).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
        }
        // Kind 0 receives the list and kind 1 receives the error. Each reload adds one more
        // subscription to the same container.
        disposables.add(source.subscribe(new DevicesLoadCallback(this, 0), new DevicesLoadCallback(this, 1)));
    }
}
