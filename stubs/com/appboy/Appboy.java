// Stand-in for Braze's (Appboy) SDK entry point: keeps the current user, sessions, custom events and push token in memory.
package com.appboy;

import android.app.Activity;
import android.content.Context;

import com.appboy.events.IValueCallback;
import com.appboy.models.outgoing.AppboyProperties;

import java.util.ArrayList;
import java.util.List;

import bo.app.c2_2;

/**
 * Keeps users, sessions, custom events and the push token in memory only, unlike the Braze SDK,
 * which sends them to Braze's servers.
 */
public class Appboy {
    private static Appboy instance;

    public final Context context;
    public final List<String> customEvents = new ArrayList<>();
    public final List<AppboyProperties> customEventProperties = new ArrayList<>();
    public final List<c2_2> internalEvents = new ArrayList<>();
    public Activity sessionActivity;
    public String pushToken;
    public String googleAdvertisingId;
    public boolean adTrackingLimited;
    private AppboyUser currentUser = new AppboyUser(null);

    Appboy(Context context) {
        this.context = context;
    }

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) {
            instance = new Appboy(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public synchronized AppboyUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void changeUser(String userId) {
        if (userId == null || userId.equals(currentUser.getUserId())) {
            return;
        }
        currentUser = new AppboyUser(userId);
    }

    public synchronized void logCustomEvent(String eventName, AppboyProperties properties) {
        if (eventName == null || eventName.trim().length() == 0) {
            return;
        }
        customEvents.add(eventName);
        customEventProperties.add(properties);
    }

    public synchronized void registerAppboyPushMessages(String registrationId) {
        pushToken = registrationId;
    }

    public synchronized void setGoogleAdvertisingId(String id, boolean limitAdTrackingEnabled) {
        googleAdvertisingId = id;
        adTrackingLimited = limitAdTrackingEnabled;
    }

    public synchronized void openSession(Activity activity) {
        sessionActivity = activity;
    }

    public synchronized void closeSession(Activity activity) {
        if (sessionActivity == activity) {
            sessionActivity = null;
        }
    }

    // The bodies of the SDK's own queued tasks, which the app's merged task classes call.
    public static void H(Appboy appboy, Context context) {
        getInstance(context);
    }

    public static void t(Appboy appboy, String registrationId) {
        appboy.registerAppboyPushMessages(registrationId);
    }

    public static void m(Appboy appboy, Activity activity) {
        appboy.openSession(activity);
    }

    public static void n(Appboy appboy, Activity activity) {
        appboy.closeSession(activity);
    }

    public static void g(Appboy appboy, c2_2 event) {
        synchronized (appboy) {
            appboy.internalEvents.add(event);
        }
    }

    public static void A(Appboy appboy, c2_2 event) {
        synchronized (appboy) {
            appboy.internalEvents.remove(event);
        }
    }

    @SuppressWarnings("unchecked")
    public static void G(Appboy appboy, IValueCallback callback) {
        callback.onSuccess(appboy.getCurrentUser());
    }
}
