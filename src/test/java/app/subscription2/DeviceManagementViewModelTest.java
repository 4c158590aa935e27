/*
 * Checks that DeviceManagementViewModel.loadDevices reads the parcelable device list stored under
 * "devices" in a Bundle. It must publish that list as a successful Resource of row models.
 */
package app.subscription2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import account.devices.AccountDeviceViewModel;

import android.os.Bundle;

import app.common.Resource;

import com.evsanor.dravino.android.devicemanagement.model.AccountDevice;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Job 23: the device list handed in the screen's arguments becomes row models (times in seconds). */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagementViewModelTest {

    @Test
    public void loadDevicesMapsTheArgumentsListToRows() {
        DeviceManagementViewModel viewModel = new DeviceManagementViewModel(RuntimeEnvironment.getApplication());
        ArrayList<AccountDevice> list = new ArrayList<>();
        // Both numbers are times in seconds; the first is asserted below as the last-active time.
        list.add(new AccountDevice("A-1", "C-7", "Tablet", 1_600_000_000, 1_500_000_000));
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("devices", list);

        viewModel.loadDevices(arguments);
        // Drains the main looper so any posted work has run before devices is read.
        ShadowLooper.idleMainLooper();

        Resource<List<AccountDeviceViewModel>> state = viewModel.devices.getValue();
        // The state is printed on failure, so an error or loading state shows what it holds.
        assertTrue(String.valueOf(state), state instanceof Resource.Success);
        assertEquals(1, state.data.size());
        AccountDeviceViewModel row = state.data.get(0);
        assertEquals("A-1", row.activationNumber);
        assertEquals("Tablet", row.clientName);
        // Seconds become a Date by multiplying in long arithmetic: 1,600,000,000 s gives
        // 1,600,000,000,000 ms, far past the int range.
        assertEquals(new Date(1_600_000_000L * 1000), row.lastActiveAt);
        // onCleared is called directly to drop the model's subscriptions.
        viewModel.onCleared();
    }
}
