package app.auth;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest;
import com.evsanor.dravino.android.devicemanagement.model.AccountDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.di3.AppComponent2;

/**
 * Loads the devices (activations) of the current account. Every ServiceRequest collects the
 * answer's user-activations into its devices list, as the device-limit error does; this asks for
 * that list alone (request type get-user-activations). A server error throws from the request.
 */
public final class DeviceListCallable implements Callable<List<AccountDevice>> {
    public final DeviceAuthorization repository;
    public final int kind;

    public DeviceListCallable(DeviceAuthorization repository, int kind) {
        this.repository = repository;
        this.kind = kind;
    }

    @Override
    public List<AccountDevice> call() throws Exception {
        Service service = repository.service != null ? repository.service
                : AppComponent2.current().getDbManager().getCurrentService();
        ServiceRequest request = new ServiceRequest("get-user-activations", false, false);
        request.sendRequest(service, null, 30000, 30000);
        return new ArrayList<>(request.devices);
    }
}
