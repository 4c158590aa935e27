package app.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.dravino.android.core.DatabaseHelper;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.view.model.UserInfo;

import app.data.TaskExecutorBase;
import app.di.AppConfig;
import app.di.GeneralInfo;
import app.di3.AppComponent2;
import app.rx.EventBus;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import cache.SchedulerSource;
import cleanup.ServiceCleaner;
import app.events.ServiceChangedEvent2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the services read from the "services" table, keyed by name. If two rows share a name, the
 * later row replaces the earlier one.
 */
public final class ServiceRegistry {

    public final Context context;
    public final HashMap<String, Service> servicesByKey;

    public final GeneralInfo generalInfo;
    public final AppConfig appConfiguration;
    public final SchedulerSource subscriptionsCache;
    public Service currentService;

    public ServiceRegistry(Context context,
                    DatabaseHelper db,
                    GeneralInfo generalInfo,
                    AppConfig appConfiguration,
                    SchedulerSource subscriptionsCacheDataSource) {

        this.context = context;
        this.generalInfo = generalInfo;
        this.appConfiguration = appConfiguration;
        this.subscriptionsCache = subscriptionsCacheDataSource;
        this.servicesByKey = new HashMap<>();

        Cursor c = null;
        try {
            // Reads every row of "services". A null cursor leaves the map empty, and notifyChanged
            // still runs.
            c = TaskExecutorBase.queryWithTiming(db.getDatabase(), "services", null, null, null, null);
            if (c != null) {
                int idxId = c.getColumnIndex("id");
                int idxName = c.getColumnIndex("name");
                int idxDisplayName = c.getColumnIndex("display_name");
                // Variable names don't match the columns they read. Keep each index paired with
                // its column string, not with the field it seems to name.
                int idxSubtitile = c.getColumnIndex("client_name");
                int idxUrl = c.getColumnIndex("url");
                int idxCountry = c.getColumnIndex("application_url");
                int idxTitle = c.getColumnIndex("user_name");
                int idxDetails = c.getColumnIndex("activation_number");
                int idxType = c.getColumnIndex("activation_type");
                int idxActivation = c.getColumnIndex("activation_id");
                int idxEmail = c.getColumnIndex("online_view_url");
                int idxLabel = c.getColumnIndex("logon_name");
                int idxNickname = c.getColumnIndex("full_name");
                int idxRegion = c.getColumnIndex("photo_url");
                int idxLastModified = c.getColumnIndex("account_number");
                int idxUserInfo = c.getColumnIndex("user_info");

                while (c.moveToNext()) {
                    Service service = new Service();
                    service.serviceId = c.getLong(idxId);
                    service.setName(c.getString(idxName));
                    service.displayName = c.getString(idxDisplayName);
                    service.subtitle = c.getString(idxSubtitile);
                    service.market = c.getString(idxUrl);
                    service.country = c.getString(idxCountry);
                    service.title = c.getString(idxTitle);
                    service.details = c.getString(idxDetails);
                    // Only activation_type 1 gives RegisteredUser. Any other value, including 0,
                    // gives DeviceAccount.
                    service.accountType = c.getInt(idxType) == 1 ?
                            Service.AccountType.RegisteredUser :
                            Service.AccountType.DeviceAccount;
                    service.setActivationId(c.getString(idxActivation));
                    service.email = c.getString(idxEmail);
                    // URL, opt-out and offline come from the "services" preferences under name +
                    // suffix, not from the table. Missing keys give null, false and false.
                    service.setUrl(context.getSharedPreferences("services", Context.MODE_PRIVATE).getString(service.getName() + "_url", null));
                    service.setOptOut(context.getSharedPreferences("services", Context.MODE_PRIVATE).getBoolean(service.getName() + "_optout", false));
                    service.setOffline(context.getSharedPreferences("services", Context.MODE_PRIVATE).getBoolean(service.getName() + "_offline", false));
                    service.label = c.getString(idxLabel);
                    service.nickname = c.getString(idxNickname);
                    service.userInfo = new UserInfo(c.getString(idxUserInfo));
                    service.region = c.getString(idxRegion);

                    // If reading account_number throws, lastModified falls back to -1.
                    try {
                        service.lastModified = c.getLong(idxLastModified);
                    } catch (Exception e) {
                        service.lastModified = -1L;
                    }

                    // With multiService on, every service gets trialActive. Otherwise it depends
                    // on defaultServiceKey and this service's name.
                    service.trialActive = appConfiguration.features.multiService || StringsKt.equals(generalInfo.defaultServiceKey, service.getName(), true);

                    servicesByKey.put(service.getName(), service);
                }
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            if (c != null) {
                c.close();
            }
        }
        notifyChanged();
    }

    public final Service findById(Long id) {
        if (id == null) {
            return null;
        }
        for (Service svc : servicesByKey.values()) {
            // Linear scan over all services; a null or unknown id gives null.
            if (id == svc.serviceId) {
                return svc;
            }
        }
        return null;
    }

    public final Service findByKey(String key) {
        return servicesByKey.get(key);
    }

    public final Service findByKeyOrDefault(String key) {
        Service service = servicesByKey.get(key);
        // The fallback can itself be null when getDefault finds nothing.
        return service == null ? getDefault() : service;
    }

    public final Service getLatest() {
        Service latest = null;
        List<Service> services = getAll();
        for (Service each : services) {
            // The highest service_id wins, and a tie keeps the one seen first. An empty registry
            // gives null.
            if (latest == null || latest.serviceId < each.serviceId) {
                latest = each;
            }
        }
        return latest;
    }

    /**
     * Only services whose offline flag is set are returned.
     */
    public final List<Service> getVisible() {
        List<Service> services = getAll();
        List<Service> visible = new ArrayList<>();
        for (Service svc : services) {
            if (svc.offline) {
                visible.add(svc);
            }
        }
        return visible;
    }


    /**
     * A signed-in user gets a pick from the visible list; otherwise, or with none visible, the
     * default is used.
     */
    public final Service getPreferred() {
        // With no visible (offline) service to pick from, the default (the signed-in account) is used.
        return AppComponent2.current().getStorageManager().isSignedIn() && !getVisible().isEmpty()
                ? CollectionsKt.firstOrNull(getVisible())
                : getDefault();
    }

    public final Service getDefault() {
        // An empty registry gives null before any lookup.
        if (count() == 0) {
            return null;
        }

        Service defaultService;
        if (appConfiguration.features.multiService) {
            Collection<Service> services = servicesByKey.values();
            // These values come from a HashMap, so their order has no relation to table row order.
            defaultService = CollectionsKt.first(services);
        } else {
            // This can be null even when count() > 0, if no service has the default key.
            defaultService = findByKey(generalInfo.defaultServiceKey);
        }
        return defaultService;
    }

    public final List<Service> getAll() {
        // Returns a fresh list, so callers may iterate it while the map changes.
        return new ArrayList<>(servicesByKey.values());
    }

    public final int count() {
        return servicesByKey.size();
    }

    /**
     * Signed in when any service holds a registered user's account.
     */
    public final boolean isSignedIn() {
        for (Service each : getAll()) {
            if (each.isRegisteredUser()) {
                return true;
            }
        }
        return false;
    }

    /** Ready once a registered user's account is on the device (onboarding then needs no sign-in). */
    public final boolean isReady() {
        return isSignedIn();
    }

    /**
     * A service was enabled again (ServiceRequest, after a successful answer): reachability is
     * checked anew, so the service rejoins the reachable list and its subscribers hear of it.
     */
    public final void refresh() {
        notifyChanged();
        AppComponent2 component = AppComponent2.current();
        if (component != null) {
            component.getReachabilityManager().resetAndRequestReachability();
        }
    }

    public final boolean isLoggedIn() {
        return isSignedIn();
    }

    public final boolean isAuthorized() {
        return isSignedIn();
    }

    /**
     * A service is authorized once it is activated on this device (a device account or a signed-in
     * user), which is what puts it in the registry.
     */
    public final boolean isAuthorized(Service service) {
        return service != null && servicesByKey.get(service.getName()) != null;
    }

    /**
     * Listening (radio) comes with the service's access: its subscription state must grant it.
     */
    public final boolean hasRadioAccess(Service service) {
        return service != null && service.subscription != null && service.subscription.hasAccess;
    }

    /**
     * The registered-user services not marked offline; hasPendingUnsynced tells whether any exist.
     */
    public final List<Service> getPendingServices() {
        List<Service> pending = new ArrayList<>();
        for (Service each : getAll()) {
            if (each.isRegisteredUser() && !each.offline) {
                pending.add(each);
            }
        }
        return pending;
    }

    public final boolean hasPendingUnsynced() {
        List<Service> services = getAll();
        for (Service each : services) {
            // True as soon as any registered-user service is not marked offline.
            if (each.isRegisteredUser() && !each.offline) {
                return true;
            }
        }
        return false;
    }

    public final boolean defaultHasPendingUnsynced() {
        Service service = getDefault();
        return service != null && service.isRegisteredUser() && !service.offline;
    }


    /**
     * The entry leaves the map and notifyChanged runs before any cleanup. The preference keys are
     * removed even for an unknown name. The database, cleaner, cache and event steps run only when
     * a service was found.
     */
    public final void remove2(String namedInput, boolean eventFlag) {

        Service s1 = servicesByKey.get(namedInput);
        servicesByKey.remove(namedInput);
        notifyChanged();

        context.getSharedPreferences("services", Context.MODE_PRIVATE).edit().remove(namedInput + "_url").remove(namedInput + "_optout").apply();
        if (s1 != null) {
            SQLiteDatabase db = AppComponent2.current().draviNoApp.getDatabase();
            if (db != null) {
                try {
                    // Deletes the row whose ROWID is the service_id. A failure is printed and
                    // swallowed, so the remaining cleanup and the event still happen.
                    db.delete("services", "ROWID=?",
                            new String[]{String.valueOf(s1.serviceId)});
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            ServiceCleaner.instance.removeService(s1);
            subscriptionsCache.clearService(s1);
            // currentService is cleared so it never points at the service just removed.
            currentService = null;
            EventBus.instance.events.onNext(new ServiceChangedEvent2(s1, eventFlag));
        }
    }

    /** The app runs without its servers when the build sets offline_mode. */
    /** Less than 100 MB is left where the app keeps its data (StorageHelper.isStorageLow). */
    public final boolean isStorageLow() {
        return StorageHelper.isStorageLow();
    }

    /** Whether there is a place to keep the app's data (StorageHelper.getDataDir). */
    public final boolean isEnabled() {
        return StorageHelper.getDataDir(false) != null;
    }

    public final boolean isOfflineMode() {
        return context.getResources().getBoolean(com.evsanor.dravino.android.china.R.bool.offline_mode);
    }

    /** Whether issues of the service are already kept on the device, fully downloaded. */
    public final boolean isAvailableOffline(Service service) {
        for (com.evsanor.dravino.android.core.mylibrary.MyLibraryItem item : AppComponent2.current().getMyLibrary().getItems()) {
            if (item.isFullyLoaded() && service.getName() != null && service.getName().equals(item.getServiceName())) {
                return true;
            }
        }
        return false;
    }

    /** Server-backed stores (books) stay off while the app runs without its servers. */
    public final boolean isRestricted() {
        return isOfflineMode();
    }

    public final boolean isSignInAllowed() {
        return appConfiguration.account.signInEnabled;
    }

    /** The service requests go to: the preferred one. */
    public final Service getActiveService() {
        return getPreferred();
    }

    public final Service getCurrentService() {
        return getPreferred();
    }

    public final Service getService() {
        return getPreferred();
    }

    public final Service getCurrent() {
        return getPreferred();
    }

    public final Service getMainService() {
        return getDefault();
    }

    public final Service getDefaultService() {
        return getDefault();
    }

    public final Service getService(long id) {
        return findById(id);
    }

    public final Service findService(long id) {
        return findById(id);
    }

    public final Service getService(String key) {
        return findByKey(key);
    }

    public final Service findService(String key) {
        return findByKey(key);
    }

    public final List<Service> getServices() {
        return getAll();
    }

    /**
     * Makes the service the current one; with notify its listeners hear of it at once, otherwise
     * on commit().
     */
    public final void select(Service service, boolean notify) {
        currentService = service;
        if (notify) {
            commit();
        }
    }

    /** Tells the listeners which service is now the current one. */
    public final void commit() {
        if (currentService != null) {
            EventBus.instance.events.onNext(new ServiceChangedEvent2(currentService, false));
        }
    }

    public final void notifyChanged() {
        // Joins the service names; the result is not used.
        CollectionsKt.joinToString(getAll(), ", ", "", "", -1, "...", it -> ((Service) it).getName());
    }
}
