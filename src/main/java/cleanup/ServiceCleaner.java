package cleanup;

import android.content.Context;

import com.evsanor.dravino.android.core.Service;

import app.di3.AppComponent2;

/**
 * Removes what a removed service leaves in the "services" preferences besides the url and opt-out
 * keys that the registry drops itself: its offline flag and its internal reference number.
 */
public final class ServiceCleaner {
    public static final ServiceCleaner instance = new ServiceCleaner();

    public void removeService(Service service) {
        Context context = AppComponent2.current().appContext;
        context.getSharedPreferences("services", Context.MODE_PRIVATE).edit()
                .remove(service.getName() + "_offline")
                .remove(service.getName() + "_internalRefNumber")
                .apply();
    }
}
