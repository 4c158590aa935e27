/*
 * Receives the outcome of a device load and posts it to the owning view model's mutableDevices.
 * Kind 0 maps each AccountDevice to an AccountDeviceViewModel and posts Success. Every other kind
 * treats the value as a Throwable, posts an Error carrying the view model's error message and
 * prints the stack trace.
 */
package app.subscription2;

import account.devices.AccountDeviceViewModel;

import androidx.lifecycle.MutableLiveData;

import app.common.Resource;
import app.di3.AppComponent2;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.devicemanagement.model.AccountDevice;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.collections.CollectionsKt;

import nn.h_2;

public final class DevicesLoadCallback implements io.reactivex.functions.Consumer {
    // 0: device list loaded; any other value: loading failed
    public final int kind;

    public final DeviceManagementViewModel owner;

    public DevicesLoadCallback(final DeviceManagementViewModel owner, final int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void accept(final Object o) {
        switch (this.kind) {
            // Kind 1 does exactly what the default branch does.
            case 1: {
                final DeviceManagementViewModel viewModel = this.owner;
                final Throwable error = (Throwable)o;
                h_2.e(viewModel, "this$0");
                viewModel.mutableDevices.postValue(new Resource.Error(viewModel.errorMessage, true, null, false, 12));
                error.printStackTrace();
                return;
            }
            case 0: {
                final DeviceManagementViewModel viewModel = this.owner;
                final List list = (List)o;
                h_2.e(viewModel, "this$0");
                final MutableLiveData<Resource<List<AccountDeviceViewModel>>> mutableDevices = viewModel.mutableDevices;
                final Iterable<AccountDevice> iterable = (Iterable<AccountDevice>)list;
                h_2.d(iterable, "it");
                // The initial capacity is the list's size, or 10 when the iterable does not report
                // a size.
                final ArrayList<AccountDeviceViewModel> devices = new ArrayList<AccountDeviceViewModel>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (final AccountDevice accountDevice : iterable) {
                    // The timestamp is given in seconds
                    final Date lastActiveAt = new Date(accountDevice.lastActiveTime * 1000);
                    // The current service is read again for each device. The last constructor
                    // argument is derived from that service's details, or from null when no
                    // service is set, together with the device's activation number.
                    final Service service = AppComponent2.current().getDbManager().getCurrentService();
                    devices.add(new AccountDeviceViewModel(accountDevice.activationNumber, accountDevice.clientNumber, accountDevice.clientName, lastActiveAt, h_2.a((service == null) ? null : service.details, accountDevice.activationNumber)));
                }
                // An empty source list still posts Success, which simply produces no rows.
                mutableDevices.postValue(new Resource.Success(devices, false, 2));
                return;
            }
            default: {
                final DeviceManagementViewModel viewModel = this.owner;
                final Throwable error = (Throwable)o;
                h_2.e(viewModel, "this$0");
                viewModel.mutableDevices.postValue(new Resource.Error(viewModel.errorMessage, true, null, false, 12));
                error.printStackTrace();
                return;
            }
        }
    }
}
