package com.evsanor.dravino.android.core.auth;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.text.TextUtils;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest;

import java.util.HashMap;
import java.util.Map;

import app.accountsettings.AccountMigrationSession;
import app.common.ServiceRegistry;
import app.di.AppPreferences;
import app.di.GeneralInfo;
import app.di3.AppComponent2;
import app.events.ServiceAddedEvent;
import app.events.ServiceChangedEvent2;
import app.rx.EventBus;
import services.ServiceConfig;

/**
 * The account that requests are signed with: which service it is, dropping what the app holds for a
 * service when its sign-in is reset, and reloading the default service's configuration.
 */
public class AuthManager {
    public final AppPreferences preferences;
    public final GeneralInfo generalInfo;
    public final ServiceRegistry serviceRegistry;
    public final AccountMigrationSession migrationSession;

    public AuthManager(AppPreferences preferences, GeneralInfo generalInfo, ServiceRegistry serviceRegistry,
            AccountMigrationSession migrationSession) {
        this.preferences = preferences;
        this.generalInfo = generalInfo;
        this.serviceRegistry = serviceRegistry;
        this.migrationSession = migrationSession;
    }

    /**
     * The account to sign in with: the preferred service, else the default one; null when the app
     * holds no service yet.
     */
    public Service getAccountInfo() {
        Service service = serviceRegistry.getPreferred();
        return service != null ? service : serviceRegistry.getDefault();
    }

    /**
     * Drops the subscription and trial state held for the service and announces the change, so the
     * catalog of the service is cleared. removed tells listeners whether the service is gone.
     */
    public void resetService(Service service, boolean removed) {
        if (service == null) {
            return;
        }
        service.setSubscription(null);
        service.setTrialEligibility(null);
        EventBus.instance.bus.onNext(new ServiceChangedEvent2(service, removed));
    }

    /**
     * Reloads the configuration of the default service in the background.
     */
    public void refresh() {
        ServiceConfig.getInstance().init();
    }

    /**
     * Authorizes this device, without a user, on the server at url (the resolved server when url
     * is empty) and returns the device account the server opens for it.
     */
    public Service authorize(String url, String deviceId) {
        return authorize(url, deviceId, null, null);
    }

    /**
     * Signs in on the server at url: this device with the given id and, when user is given, that
     * user with the password. The request types (authorize-user, authorize-device) and the answer's
     * element names follow the services table's columns; they are this build's reading. A refused
     * sign-in throws the request's ResponseException (DeviceLimitException when the account has no
     * device left). The service answered is stored in the services table, joins the registry and
     * is announced with ServiceAddedEvent.
     */
    public Service authorize(String url, String deviceId, String user, String password) {
        try {
            return signIn(url, deviceId, null, user, password);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Adds the device account of the named service on the server at url again (after it was
     * removed), as authorize does.
     */
    public Service addAccount(String url, String serviceName) {
        try {
            return signIn(url, generalInfo.deviceId, serviceName, null, null);
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    private Service signIn(String url, String deviceId, String serviceName, String user, String password) throws Exception {
        boolean registeredUser = !TextUtils.isEmpty(user);
        ServiceRequest request = new ServiceRequest(registeredUser ? "authorize-user" : "authorize-device", false, false);
        // No service exists yet, so the request carries this device's credentials instead.
        request.authenticated = false;
        StringBuilder xml = new StringBuilder();
        if (!TextUtils.isEmpty(serviceName)) {
            xml.append("<service-name>").append(escape(request, serviceName)).append("</service-name>");
        }
        xml.append("<authentication>");
        xml.append("<device-id>").append(escape(request, deviceId)).append("</device-id>");
        xml.append("<client-number>").append(generalInfo.getClientNumber()).append("</client-number>");
        if (registeredUser) {
            xml.append("<user-name>").append(escape(request, user)).append("</user-name>");
            xml.append("<password>").append(escape(request, password)).append("</password>");
        }
        request.extraXml = xml.append("</authentication>").toString();
        Map<String, String> answer = new HashMap<>();
        for (String field : new String[]{"service-name", "display-name", "user-name", "activation-number",
                "activation-id", "full-name", "account-number"}) {
            request.responseElement.getChild(field).setEndTextElementListener(body -> answer.put(field, body));
        }
        request.sendRequest(null, url, 30000, 30000);

        String name = answer.get("service-name");
        if (TextUtils.isEmpty(name)) {
            name = TextUtils.isEmpty(serviceName) ? generalInfo.defaultServiceName : serviceName;
        }
        String activationId = answer.get("activation-id");
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("display_name", answer.get("display-name"));
        values.put("user_name", registeredUser && answer.get("user-name") == null ? user : answer.get("user-name"));
        values.put("activation_number", answer.get("activation-number"));
        values.put("activation_type", registeredUser ? 1 : 0);
        values.put("activation_id", activationId == null ? "" : activationId);
        values.put("full_name", answer.get("full-name"));
        // the account's number (a user's author id in comments; a device account has none)
        values.put("account_number", TextUtils.isEmpty(answer.get("account-number")) ? 0L : Long.parseLong(answer.get("account-number")));
        long serviceId = 0;
        SQLiteDatabase db = AppComponent2.current().draviNoApp.getDatabase();
        if (db != null) {
            // A service signed in again replaces its row.
            db.delete("services", "name = ?", new String[]{name});
            serviceId = db.insert("services", null, values);
        }

        // Service has no public constructor; it is built the way the app hands services on.
        Parcel parcel = Parcel.obtain();
        Service service;
        try {
            parcel.writeLong(serviceId);
            parcel.writeString(name);
            parcel.writeString(values.getAsString("display_name"));
            parcel.writeString(null);
            parcel.writeString(null);
            parcel.writeString(null);
            parcel.writeInt((registeredUser ? Service.AccountType.RegisteredUser : Service.AccountType.DeviceAccount).ordinal());
            parcel.writeString(values.getAsString("user_name"));
            parcel.writeString(values.getAsString("activation_number"));
            parcel.writeString(values.getAsString("activation_id"));
            parcel.writeString(null);
            parcel.writeString(TextUtils.isEmpty(url) ? null : url);
            parcel.writeInt(0);
            parcel.writeLong(System.currentTimeMillis());
            parcel.writeString(null);
            parcel.writeString(values.getAsString("full_name"));
            parcel.writeString(null);
            parcel.writeLong(values.getAsLong("account_number"));
            parcel.writeString(null);
            parcel.writeString(null);
            parcel.setDataPosition(0);
            service = Service.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
        // The registry's rule for the accounts it loads at start (ServiceRegistry's constructor).
        service.trialActive = serviceRegistry.appConfiguration.features.multiService
                || name.equalsIgnoreCase(serviceRegistry.generalInfo.defaultServiceKey);
        serviceRegistry.servicesByKey.put(name, service);
        serviceRegistry.notifyChanged();
        // the image and radio servers of the (new) default service; at the first start App asked
        // before there was one
        refresh();
        EventBus.instance.bus.onNext(new ServiceAddedEvent(service));
        return service;
    }

    /**
     * Takes the account's new state in place of the one the registry holds under its name (an
     * account the registry no longer holds stays out); notify announces the change.
     */
    public void update(Service service, boolean notify) {
        if (service == null) {
            return;
        }
        if (serviceRegistry.servicesByKey.containsKey(service.getName())) {
            serviceRegistry.servicesByKey.put(service.getName(), service);
        }
        if (notify) {
            EventBus.instance.bus.onNext(new ServiceChangedEvent2(service, false));
        }
    }

    /**
     * Hands the accounts as they now stand to the registry's listeners (reachability is checked
     * anew).
     */
    public void save() {
        serviceRegistry.refresh();
    }

    /**
     * After the last account was removed: authorizes this device on the resolved server, so the
     * app again holds a default service.
     */
    public Service ensureDefaultAccount() {
        Service service = serviceRegistry.getDefault();
        return service != null ? service : authorize(null, generalInfo.deviceId);
    }

    /**
     * Removes the account from the registry, its row and its stored settings; notify is handed on
     * with the change event.
     */
    public void removeAccount(Service service, boolean notify) {
        serviceRegistry.remove2(service.getName(), notify);
    }

    /**
     * The social accounts linked to the signed-in account, by provider id ("profile/SocialProfiles":
     * a JSON array of {provider, id, displayName}, this build's reading). The reply is kept in the
     * state preferences for loadLocalProfiles.
     */
    @SuppressWarnings("unchecked")
    public io.reactivex.Single<java.util.Map<String, social.SocialAccountProfile>> loadProfiles() {
        return new com.evsanor.dravino.android.core.net.ServiceRequest2(getAccountInfo(), "profile/SocialProfiles").get()
                .map(json -> {
                    preferences.statePrefs.edit().putString("social_profiles", json.toString()).apply();
                    return (java.util.Map<String, social.SocialAccountProfile>) app.service.rx.ResponseMapper.providerMapBuilder.apply(json);
                });
    }

    /**
     * The social accounts as loadProfiles last received them; none before the first load.
     */
    @SuppressWarnings("unchecked")
    public io.reactivex.Single<java.util.Map<String, social.SocialAccountProfile>> loadLocalProfiles() {
        return io.reactivex.Single.fromCallable(() -> {
            String stored = preferences.statePrefs.getString("social_profiles", "[]");
            return (java.util.Map<String, social.SocialAccountProfile>) app.service.rx.ResponseMapper.providerMapBuilder
                    .apply(com.google.gson.JsonParser.parseString(stored));
        });
    }

    /**
     * Rethrows the request's own exception (IOException, ResponseException) unwrapped, so the
     * sign-in screens can tell a network failure from a refusal; callers don't declare it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static String escape(ServiceRequest request, String value) {
        return value == null ? "" : request.escapeXml(value);
    }
}
