package providers;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsanor.dravino.android.core.Service;

import app.di3.AppComponent2;

/**
 * Which service each outside sign-in provider (by its id) was authorized for, kept in the
 * "providers" preferences under the provider id as the service's name.
 */
public final class ProviderStore {

    public void save(String providerId, Service service) {
        if (providerId == null || service == null) {
            return;
        }
        preferences().edit().putString(providerId, service.getName()).apply();
    }

    public void remove(String providerId) {
        if (providerId == null) {
            return;
        }
        preferences().edit().remove(providerId).apply();
    }

    private static SharedPreferences preferences() {
        return AppComponent2.current().appContext.getSharedPreferences("providers", Context.MODE_PRIVATE);
    }
}
