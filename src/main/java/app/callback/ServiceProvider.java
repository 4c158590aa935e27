/*
 * Returns the current service held by the current app component's database manager.
 */
package app.callback;

import com.evsanor.dravino.android.core.Service;

import app.di3.AppComponent2;

public final class ServiceProvider {
    public static Service getService() {
        return AppComponent2.current().getDbManager().getCurrentService();
    }
}
