package com.evsanor.dravino.android;

import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * The manifest's App as Robolectric starts it (Robolectric picks Test + the manifest's application
 * class): Android creates the manifest's content providers (FacebookInitProvider among them) before
 * Application.onCreate, which Robolectric leaves out; this does that step and then runs App.onCreate.
 * Android also hands a bound service's binder to its caller's connection, where Robolectric hands
 * null: the services the app binds get theirs registered (the service is created at its first use).
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        // a device's http connections take a request body as the method allows one
        com.evsanor.dravino.android.shadows.HostHttpConnection.install();
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers != null) {
                for (ProviderInfo provider : info.providers) {
                    ContentProvider instance = (ContentProvider) Class.forName(provider.name).getDeclaredConstructor().newInstance();
                    instance.attachInfo(this, provider);
                }
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        registerBinder(new Intent(this, com.evsanor.dravino.android.core.downloading.DownloadService.class),
                com.evsanor.dravino.android.core.downloading.DownloadService.class);
        // The app's server is the stand-in when server_host points at this machine; fresh per test.
        StandIn.startFresh(this);
        // Each test is a new process for the app: its one-per-process initializer and the graph a
        // test may have built on its own start afresh.
        app.di3.AppInitializer.setInstance(null);
        app.di3.AppComponent2.instance = null;
        re.AppPaths.current.path = null;
        super.onCreate();
    }

    /** Registers for the intent a binder that creates the service and binds it when first asked. */
    private void registerBinder(Intent intent, Class<? extends Service> serviceClass) {
        IBinder binder = new Binder() {
            IBinder service;

            @Override
            public IInterface queryLocalInterface(String descriptor) {
                if (service == null) {
                    service = Robolectric.buildService(serviceClass, intent).create().get().onBind(intent);
                }
                return service.queryLocalInterface(descriptor);
            }
        };
        Shadows.shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
    }
}
