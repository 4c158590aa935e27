package com.evsanor.dravino.android;

import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

/**
 * The manifest's App as Robolectric starts it (Robolectric picks Test + the manifest's application
 * class): Android creates the manifest's content providers (FacebookInitProvider among them) before
 * Application.onCreate, which Robolectric leaves out; this does that step and then runs App.onCreate.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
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
        // The app's server is the stand-in when server_host points at this machine; fresh per test.
        StandIn.startFresh(this);
        // Each test is a new process for the app: its one-per-process initializer and the graph a
        // test may have built on its own start afresh.
        app.di3.AppInitializer.setInstance(null);
        try { // and Branch's session, which would answer a second test's start at once
            java.lang.reflect.Method shutDown = io.branch.referral.Branch.class.getDeclaredMethod("shutDown");
            shutDown.setAccessible(true);
            shutDown.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        app.di3.AppComponent2.instance = null;
        super.onCreate();
    }
}
