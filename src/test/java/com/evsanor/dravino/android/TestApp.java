package com.evsanor.dravino.android;

import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The manifest's App as Robolectric starts it (Robolectric picks Test + the manifest's application
 * class): Android creates the manifest's content providers (FacebookInitProvider among them) before
 * Application.onCreate, which Robolectric leaves out; this does that step and then runs App.onCreate.
 * Android also hands a bound service's binder to its caller's connection, where Robolectric hands
 * null: the services the app binds get theirs registered (the service is created at its first use).
 * A device's shared storage is mounted and has free space; Robolectric's is unmounted and empty.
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
        // A device has its shared storage mounted, with room there and in the app's own storage;
        // Robolectric's host has neither (4 GB free of 16 under every path).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats("/", 4 * 1024 * 1024, 1024 * 1024, 1024 * 1024);
        registerBinder(new Intent(this, com.evsanor.dravino.android.core.downloading.DownloadService.class),
                com.evsanor.dravino.android.core.downloading.DownloadService.class);
        endAppWork();
        registerBinder(new Intent(android.service.media.MediaBrowserService.SERVICE_INTERFACE)
                        .setComponent(new ComponentName(this, com.evsanor.dravino.android.radio.v2.service.RadioService.class)),
                com.evsanor.dravino.android.radio.v2.service.RadioService.class);
        // A device's text-to-speech engine has voices for the catalog's languages.
        for (String language : new String[]{"en", "de", "fr"}) {
            org.robolectric.shadows.ShadowTextToSpeech.addLanguageAvailability(new java.util.Locale(language));
        }
        // The app's server is the stand-in when server_host points at this machine; fresh per test.
        StandIn.startFresh(this);
        // Each test is a new process for the app: its one-per-process initializer and the graph a
        // test may have built on its own start afresh.
        app.di3.AppInitializer.setInstance(null);
        services.ServiceConfig.instance().set(null);
        try { // and Branch's session, which would answer a second test's start at once
            java.lang.reflect.Method shutDown = io.branch.referral.Branch.class.getDeclaredMethod("shutDown");
            shutDown.setAccessible(true);
            shutDown.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        app.di3.AppComponent2.instance = null;
        re.AppPaths.current.path = null;
        // the storage listeners a previous test's services left, and its catalogs (their updates)
        app.common.StorageHelper.listeners.clear();
        app.catalog3.CatalogRegistry.catalogsByServiceId.clear();
        // and the catalog repository it built on its own graph (a singleton, made once a process)
        banner.CatalogRepository.instance = null;
        // and its server config (made once a process), which a test's debug settings may have switched
        app.serverconfig.ServerConfig.instance = null;
        try { // and the file provider's folders, which are the app's of the first test it served
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /**
     * A process ends with its app: the app of a test (same sandbox, same statics) stops its Rx work
     * (timers, polls) and drops off the shared event bus, which it would go on serving in the next tests.
     */
    @Override
    public void onTerminate() {
        endAppWork();
        // and its services' storage listeners, which a next test's own graph would call at its start
        app.common.StorageHelper.listeners.clear();
        super.onTerminate();
    }

    private static void endAppWork() {
        io.reactivex.schedulers.Schedulers.shutdown();
        io.reactivex.rxjava3.schedulers.Schedulers.shutdown();
        // its interrupted Rx threads end before the next test, so nothing they post reaches its looper
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("RxCachedThreadScheduler") || thread.getName().startsWith("RxComputationThreadPool")) {
                try {
                    thread.join(2000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        io.reactivex.schedulers.Schedulers.start();
        io.reactivex.rxjava3.schedulers.Schedulers.start();
        try {
            app.rx.EventBus bus = app.rx.EventBus.instance;
            io.reactivex.subjects.Subject<Object> subject = io.reactivex.subjects.PublishSubject.create().toSerialized();
            for (String name : new String[]{"subject", "events", "bus", "publisher", "relay", "dispatcher"}) {
                java.lang.reflect.Field field = app.rx.EventBus.class.getField(name);
                field.setAccessible(true);
                field.set(bus, subject);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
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
