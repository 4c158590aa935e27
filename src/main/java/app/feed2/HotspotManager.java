/*
 * Tracks the device's hot spot sponsorship state by polling the service with get-hotspot-status
 * requests and publishing each new state as a (SponsorshipInfo, changed) pair on stateSubject. A
 * main-thread Handler message with what 1 drives polling: it calls refresh only while someone
 * observes, and refresh runs fetchStatus on an io thread through HotspotTask. The call-interval in
 * each response then schedules the next message. Subscribers join through subscribe, which either
 * replays the cached state or schedules a fetch. Notifications are rate-limited per hot spot
 * through the Hotspot preferences file.
 */
package app.feed2;

import io.reactivex.Observable;
import io.reactivex.Single;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.sax.EndTextElementListener;
import android.sax.StartElementListener;
import android.text.TextUtils;
import android.util.Pair;


import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest;

import app.di.AppConfig;
import app.di.AppPreferences;
import app.di.RemoteConfigRepo;

import app.publication.tasks.MirovikState;

import app.common.AlertDialogFactory;
import app.common.MutableValue;
import app.common.NetworkUtils;
import app.common.ServiceReachabilityManager;

import app.ui.DialogActionListener;
import app.ui.ListConsumer;
import app.ui.UiUtils;

import app.reading.view.LayoutUtils;

import app.views.ViewConstants;

import app.callback.ConfigConsumer;
import app.callback.PreferenceUtils;


import og.PermissionUtils;

import app.sponsorship.MirovikInfo;
import app.sponsorship.SponsorshipInfo;

import app.rx.PersistentValueCache;

import app.tasks.BackgroundTask;

import app.bloomfilter.BloomFilterRepository;
import app.bloomfilter.PlaybackTracker;

import app.bloom.BloomFilter;

import vb.CancelListener;

import logging.Logger2;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.xml.sax.Attributes;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.observable.ObservableDistinctUntilChanged;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.subjects.PublishSubject;

public class HotspotManager {

    /**
     * Emits each state pair. It is also the lock that subscribe and disposeSubscriptions share,
     * and its hasObservers result decides whether polling continues and whether notifications are
     * shown.
     */
    public final PublishSubject<Pair<SponsorshipInfo, Boolean>> stateSubject;
    public BloomFilterRepository bloomFilter;
    public final AppConfig config;
    public final AlertDialogFactory notifier;
    public final SharedPreferences sharedPreferences;
    public final Context context;
    public final dagger.Lazy<RemoteConfigRepo> settingsProvider;
    public final AppPreferences settings;
    public final Handler handler;
    public final ServiceReachabilityManager serviceProvider;
    public com.google.android.gms.maps.model.Marker unusedMarker;
    public PlaybackTracker geoFenceClient;
    /**
     * Latest state and the one before it. Both start as SponsorshipInfo(0) and are replaced only
     * in fetchStatus when a response differs; they are volatile because fetchStatus writes them on
     * an io thread while subscribe reads them elsewhere.
     */
    public volatile SponsorshipInfo currentInfo = new SponsorshipInfo(0);
    public volatile SponsorshipInfo previousInfo = new SponsorshipInfo(0);
    public String currentNetwork;
    /**
     * Time of the last fetch, and the polling interval in milliseconds from the last
     * call-interval; subscribe checks whether the current time is still within that interval of
     * lastUpdateTime. callIntervalMs stays 0 until a response sets it.
     */
    public volatile long lastUpdateTime;
    public volatile int callIntervalMs;
    public String geoFenceId;
    public String lastNotifiedId;
    public String lastWelcomeId;
    /**
     * Set from each account-status element; it governs bloom filter loading and whether
     * geoFenceClient gets this manager as a listener.
     */
    public volatile boolean mirovikEnabled;
    /**
     * Runnable waiting on the location permission flow; runPendingAction runs it once and then
     * clears it.
     */
    public Runnable pendingAction;
    public boolean initialized;
    /**
     * Set by refresh before the fetch is scheduled and cleared by HotspotTask kind 1, so refresh
     * starts at most one fetch at a time.
     */
    public volatile boolean requestPending;
    public io.reactivex.disposables.CompositeDisposable subscriptions;

    public HotspotManager(Context context, ServiceReachabilityManager serviceProvider,
                          AppConfig config, AppPreferences settings,
                          AlertDialogFactory notifier,
                          dagger.Lazy<RemoteConfigRepo> settingsProvider) {

        // The handler runs on the main looper, so message 1 and the refresh it triggers are
        // handled on the main thread; delayed sends of message 1 form the polling timer.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    Logger2.log("MIROVIK", "RELOAD hasObservers: " + stateSubject.hasObservers());
                    // Refreshes only when stateSubject.hasObservers() is true, the same flag logged as
                    // hasObservers.
                    if (stateSubject.hasObservers())
                        refresh();
                }

                super.handleMessage(msg);
            }
        };

        this.context = context;
        this.serviceProvider = serviceProvider;
        this.config = config;
        this.settings = settings;
        this.notifier = notifier;
        this.settingsProvider = settingsProvider;

        // Notification bookkeeping lives in the private Hotspot file: the last notified id and the
        // last welcome id are restored here, and shouldShowNotification reads the per-id
        // notification times from the same file.
        sharedPreferences = settings.context.getSharedPreferences("Hotspot", Context.MODE_PRIVATE);
        lastNotifiedId = sharedPreferences.getString("HS.NOTIF.LAST", null);
        lastWelcomeId = sharedPreferences.getString("HS.WELCOME.LAST", null);

        // Created before the unsupported check, so subscribe and disposeSubscriptions still work
        // when hot spots are off in the configuration.
        stateSubject = PublishSubject.create();
        subscriptions = new io.reactivex.disposables.CompositeDisposable();

        // With hot spots off in the configuration, none of the polling, service subscription or
        // connectivity observation below is set up.
        if (isUnsupported()) return;

        if (mirovikEnabled){

            bloomFilter = new BloomFilterRepository();
        }


        // When this remote flag is on, which is its default, the stored welcome id is forgotten
        // both in memory and on disk at every construction.
        if (settingsProvider.get()
                .getBooleanConfig("HOTSPOT_WELCOME_POPUP_SHOW_ON_START", true)) {

            lastWelcomeId = null;
            sharedPreferences.edit().remove("HS.WELCOME.LAST").apply();
        }

        // Removing first keeps a single pending message 1; the immediate send triggers a fetch
        // only if observers already exist.
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
        updateGeoFence();

        // Held in subscriptions, so disposeSubscriptions can clear it and subscribe adds a new one
        // for the first observer.
        subscriptions.add(
                serviceProvider.subscribe(new ListConsumer(this)));

        NetworkUtils.observeConnectivity((io.reactivex.functions.Consumer<? super Boolean>) (io.reactivex.functions.Consumer)
                new ConfigConsumer(this));
    }

    public boolean isHotspotAllowed() {

        // Only a geoFenceClient that is ready and not enabled blocks hot spots; no client at all,
        // or a client that is not ready yet, allows them.
        return geoFenceClient == null || !geoFenceClient.isReady() ||
                geoFenceClient.isEnabled();
    }

    public final boolean isUnsupported() {

        return !config.hotspot.enabled;
    }

    public Single<MirovikInfo> getMirovikInfo(Service service, String geoFenceId) {

        // BackgroundTask is the callable, run on the io scheduler. The result passes through
        // PersistentValueCache keyed by service id and geo fence id: service 7 with fence g1 gives
        // the key 7/get-mirovik-info/g1, and a null fence id becomes the text null in the key.
        return new SingleFromCallable<MirovikInfo>(new BackgroundTask(this, service))
                .subscribeOn(Schedulers.io())
                .compose(PersistentValueCache.getInstance(service.serviceId + "/get-mirovik-info/"
                        + geoFenceId));
    }

    public void refresh() {

        // Skips when a fetch is already pending, when hot spots are off, or when no service is
        // available.
        if (requestPending || isUnsupported()
                || serviceProvider.selectBestService(null) == null)
            return;

        // Set before the async work starts, so a second refresh in the meantime returns early.
        requestPending = true;

        // onErrorComplete turns a failure into completion, so HotspotTask kind 1 still runs and
        // clears requestPending; without it a failed fetch would leave every later refresh
        // returning early.
        subscriptions.add(
                new CompletableFromAction(new HotspotTask(this, 0))
                        .subscribeOn(Schedulers.io())
                        .onErrorComplete()
                        .subscribe(new HotspotTask(this, 1)));
    }

    public void onWifiConnected(String hotspotId) {

        // With no network connection no request can be sent, so a local notification announces the
        // hot spot instead, under the same per-id throttle; with a connection, a normal refresh
        // runs.
        if (!NetworkUtils.isNetworkConnected()) {
            if (!TextUtils.isEmpty(hotspotId) && shouldShowNotification(hotspotId)) {
                notifier.showNotification(context,
                        context.getString(R.string.app_label),
                        context.getString(R.string.hotspot_nearby_offline),
                        11044);

                markNotified(hotspotId);
            }
        } else refresh();
    }

    public void fetchStatus() {

        // Starts from currentInfo, so if the response carries no account-status element, result
        // still equals currentInfo and nothing counts as changed.
        MutableValue<SponsorshipInfo> result = new MutableValue<>(currentInfo);
        Service service = serviceProvider.selectBestService(null);
        // Recorded before the request so that subscribe can later compare the network and the
        // elapsed time against this fetch.
        currentNetwork = NetworkUtils.getWifiSsid();
        lastUpdateTime = System.currentTimeMillis();
        StringBuilder extraXml = new StringBuilder();
        WifiManager wifiManager = (WifiManager) NetworkUtils.appContext
                .getApplicationContext().getSystemService("wifi");
        String ssidString;

        // When reading the connection info fails or returns no info, an empty address is passed to
        // parseMacAddress.
        try {
            WifiInfo info = wifiManager.getConnectionInfo();

            if (info != null) ssidString = info.getBSSID();
            else ssidString = "";
        } catch (Throwable e) {
            e.printStackTrace();

            ssidString = "";
        }

        extraXml.append("<CurrentMACAddress>")
                .append(NetworkUtils.parseMacAddress(ssidString))
                .append("</CurrentMACAddress>");

        // Nearby access points are screened and sent only once a bloom filter has been loaded.
        if (bloomFilter != null) {
            StringBuilder macBuilder = new StringBuilder();
            BloomFilterRepository filterRepository = bloomFilter;
            Objects.requireNonNull(filterRepository);
            ArrayList<BigInteger> hotspotsList = new ArrayList<>(10);
            List<ScanResult> scanResults;

            // The labeled block exits with the sorted scan results when there are some; a null
            // manager, no results or any exception falls through to an empty list.
            scan:
            {
                try {
                    WifiManager scanManager = (WifiManager) NetworkUtils.appContext
                            .getApplicationContext().getSystemService("wifi");

                    if (scanManager != null) {
                        scanResults = scanManager.getScanResults();

                        if (scanResults != null && !scanResults.isEmpty()) {
                            Collections.sort(scanResults, com.appboy.ui.c_2.e);
                            break scan;
                        }
                    }
                } catch (Throwable ignored) {
                }

                scanResults = new ArrayList<>();
            }

            for (ScanResult scanResult : scanResults) {
                // Each BSSID is checked against the bloom filter in the decimal text form of its
                // BigInteger.
                BigInteger address = NetworkUtils.parseMacAddress(scanResult.BSSID);
                BloomFilter filter = filterRepository.filter;
                boolean matches;

                if (filter != null && address != null) {
                    byte[] bytes = String.valueOf(address).getBytes();
                    // Double hashing: hash1 is the unsigned murmur hash with a fixed seed, and
                    // hash2 hashes the same bytes with hash1 as the seed. Probe i uses (i*hash2 +
                    // hash1) truncated to int, made unsigned, modulo bitCount.
                    long hash1 = BloomFilter.toUnsigned(UiUtils.murmurHash2(bytes, bytes.length, -1756908916));
                    long hash2 = BloomFilter.toUnsigned(UiUtils.murmurHash2(bytes, bytes.length, (int) hash1));
                    int hashIndex = 0;
                    int setBits = 0;
                    int hashCount;

                    // the address matches only if every hashed bit position is set
                    while (true) {
                        hashCount = filter.hashCount;
                        if (hashIndex >= hashCount) {
                            break;
                        }
                        long bit = BloomFilter.toUnsigned((int) (hashIndex * hash2 + hash1)) % filter.bitCount;
                        // Each bit position maps to a byte and a bit inside it: bit 19 is byte
                        // 19>>3 = 2 with mask 1<<(19%8) = 8.
                        byte bitsByte = filter.bits[(int) (bit >> 3)];
                        if (((byte) (1 << (int) (bit % 8L)) & bitsByte) != 0) {
                            setBits++;
                        }
                        hashIndex++;
                    }

                    matches = setBits == hashCount;
                } else matches = false;

                if (matches) hotspotsList.add(address);
            }

            // Matching addresses are joined with commas in scan order, so two matches give their
            // two decimal values separated by a comma; with no match the HotSpotMACAddresses
            // element is left out.
            for (BigInteger bigInteger : hotspotsList) {
                if (macBuilder.length() != 0) {
                    macBuilder.append(",");
                }
                macBuilder.append(bigInteger);
            }

            if (macBuilder.length() != 0) {
                extraXml.append("<HotSpotMACAddresses>")
                        .append(macBuilder)
                        .append("</HotSpotMACAddresses>");
            }

        }

        // The geo fence id is sent only once one has been set.
        if (geoFenceId != null)
            extraXml.append("<geo-fence-id>")
                    .append(geoFenceId)
                    .append("</geo-fence-id>");

        ServiceRequest serviceRequest = new ServiceRequest("get-hotspot-status", false, false);
        serviceRequest.extraXml = extraXml.toString();

        // These listeners store mirovikEnabled, result and callIntervalMs while the response is
        // parsed; the code after send reads the values they stored.
        serviceRequest.responseElement
                .getChild("account-status")
                .setStartElementListener(
                        new StartElementListener() {
                            @Override
                            public void start(Attributes attributes) {

                                // Only the exact string "1" enables Mirovik; a missing attribute
                                // disables it.
                                mirovikEnabled = "1".equals(attributes.getValue("mirovik-enabled"));

                                result.value = new SponsorshipInfo(attributes);
                            }
                        });

        serviceRequest.responseElement.getChild("call-interval")
                .setEndTextElementListener(
                        new EndTextElementListener() {
                            @Override
                            public void end(String body) {

                                // The element gives seconds: "300" becomes 300000 ms. Rescheduling
                                // message 1 with this delay keeps polling going while observers
                                // exist, and removing first drops any earlier pending reload.
                                callIntervalMs = Integer.valueOf(body) * 1000;

                                handler.removeMessages(1);
                                handler.sendEmptyMessageDelayed(1, callIntervalMs);
                            }
                        });

        try {
            serviceRequest.send(service);

            // Uses SponsorshipInfo.equals, so any difference it detects counts as a change.
            boolean changed = !currentInfo.equals(result.value) ? true : false;

            // mirovikEnabled is only known from a response, so the bloom filter the constructor
            // asks for is loaded here, once, for the next fetches' HotSpotMACAddresses.
            if (mirovikEnabled && bloomFilter == null)
                bloomFilter = new BloomFilterRepository();

            // The listener is added when Mirovik is enabled, the user has not opted out and the
            // client is enabled; whenever a client exists and any of those fails, it is removed.
            if (mirovikEnabled && !isLocationOptedOut() &&
                    geoFenceClient != null && geoFenceClient.isEnabled())
                geoFenceClient.addListener(this);
            else
                if (geoFenceClient != null &&
                        (!mirovikEnabled || isLocationOptedOut() ||
                                !geoFenceClient.isEnabled()))
                    geoFenceClient.removeListener(this);

            if (changed) {
                LayoutUtils.reset(MirovikState.INSTANCE.value);
                // The old state moves to previousInfo before the new one is stored, so subscribe
                // can compare their types.
                previousInfo = currentInfo;
                currentInfo = result.value;

                // changed is always true at this point; an unchanged response publishes nothing.
                stateSubject.onNext(new Pair<>(result.value, changed));

                // Notifications are shown only while stateSubject.hasObservers() is false. Otherwise
                // notification 11044 is cancelled.
                if (!stateSubject.hasObservers()) {
                    if (currentInfo.isPrimarySponsor()) {
                        if (shouldShowNotification(currentInfo.mirovikId)) {
                            notifier.showNotification(context,
                                    context.getString(R.string.app_label),
                                    TextUtils.isEmpty(currentInfo.mirovikMessage)
                                            ? currentInfo.mirovikName
                                            : currentInfo.mirovikMessage,
                                    11044);

                            markNotified(currentInfo.mirovikId);
                        }
                    } else notifier.cancelNotification(context, 11044);
                } else notifier.cancelNotification(context, 11044);
            }

            // Set only when the request and its handling finish without an exception; exceptions
            // are printed and swallowed, so callers of fetchStatus never see them.
            initialized = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void updateGeoFence() {

        // Uses the same add condition as fetchStatus, but this method never removes the listener.
        if (mirovikEnabled && !isLocationOptedOut() &&
                geoFenceClient != null && geoFenceClient.isEnabled())
            geoFenceClient.addListener(this);
    }

    /**
     * The floating hotspot button: brings the home screen forward with the hotspot map pushed on
     * it (the home intent's "forceOpenViewController" names the map's controller).
     */
    public void navigateToNext() {
        Intent intent = app.di3.AppComponent2.current().getUserSettings().createHomeIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("forceOpenViewController", cyvevan.CyveVanFragment.class.getName());
        context.startActivity(intent);
    }

    /** Hot spots are on in the configuration and the location client allows them. */
    public boolean isEnabled() {
        return !isUnsupported() && isHotspotAllowed();
    }

    /** The hot spot states from now on (a fetch starts when one is due); disposing stops listening. */
    @SuppressWarnings("unchecked")
    public io.reactivex.Observable<SponsorshipInfo> observe() {
        return io.reactivex.Observable.create(emitter -> emitter.setDisposable(
                subscribe(state -> emitter.onNext(((Pair<SponsorshipInfo, Boolean>) state).first))));
    }

    /**
     * The banner of the hot spot the device is at: its name and message. A tap opens the hot spot
     * screen; the close mark hides the banner and calls onClose.
     */
    public android.view.View createBanner(android.view.ViewGroup parent, boolean tablet, Runnable onClose,
                                          app.analytics2.AnalyticsTracker.HomeTab screen, SponsorshipInfo info) {
        Context context = parent.getContext();
        android.widget.LinearLayout banner = new android.widget.LinearLayout(context);
        banner.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        banner.setGravity(android.view.Gravity.CENTER_VERTICAL);
        // Horizontal padding is 24dp on tablets and 16dp otherwise; vertical padding is 12dp
        // either way.
        int padding = UiUtils.dpToPx(tablet ? 24 : 16);
        banner.setPadding(padding, UiUtils.dpToPx(12), padding, UiUtils.dpToPx(12));
        android.widget.TextView text = new android.widget.TextView(context);
        // Falls back to the hotspots string when the name is empty; a message, when present, goes
        // on a second line under the name.
        String name = TextUtils.isEmpty(info.mirovikName) ? context.getString(R.string.hotspots) : info.mirovikName;
        text.setText(TextUtils.isEmpty(info.mirovikMessage) ? name : name + "\n" + info.mirovikMessage);
        // Width 0 with weight 1 lets the text take the free space, which keeps the 32dp close mark
        // at the end.
        banner.addView(text, new android.widget.LinearLayout.LayoutParams(0, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        android.widget.ImageView close = new android.widget.ImageView(context);
        close.setImageResource(R.drawable.ic_close);
        close.setOnClickListener(v -> {
            banner.setVisibility(android.view.View.GONE);
            if (onClose != null) {
                onClose.run();
            }
        });
        banner.addView(close, new android.widget.LinearLayout.LayoutParams(UiUtils.dpToPx(32), UiUtils.dpToPx(32)));
        banner.setOnClickListener(v -> navigateToNext());
        banner.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        // Reported as presented each time a banner is built, whether or not it is ever attached to
        // the screen.
        app.di3.AppComponent2.current().analyticsTracker.onPromoAction(app.analytics2.AnalyticsTracker.PromotionType.HotSpotServices,
                app.analytics2.AnalyticsTracker.DialogAction.Presented, screen);
        return banner;
    }

    public boolean isLocationOptedOut() {

        // Read from settings.prefs, the same store that setLocationOptOut writes, not from the
        // Hotspot file.
        return settings.prefs
                .getBoolean("HS.LOCFENC.OPTOUT", false);
    }

    public void markNotified(String hotspotId) {

        // Stores the time under HS.NOTIF.<id> for the interval check and the id under
        // HS.NOTIF.LAST for the switch check. Since apply writes asynchronously, lastNotifiedId is
        // also updated in memory.
        sharedPreferences.edit().putLong("HS.NOTIF." + hotspotId,
                System.currentTimeMillis())
                .putString("HS.NOTIF.LAST", hotspotId)
                .apply();

        lastNotifiedId = hotspotId;
    }

    public final void disposeSubscriptions() {

        try {
            // Same lock as subscribe, so disposal cannot interleave with a subscription being
            // added. Disposes only when stateSubject.hasObservers() is false.
            synchronized (stateSubject) {

                if (!stateSubject.hasObservers())
                    subscriptions.clear();
            }
        } catch (IllegalStateException ignored) {
        }
    }

    public final void scheduleRefresh() {

        // Debounce: it acts only when there are observers, and any pending message 1 is replaced,
        // so calls made within 250 ms collapse into one refresh.
        if (stateSubject.hasObservers()) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 250L);
        }
    }

    public io.reactivex.disposables.Disposable subscribe(StateObserver observer) {

        try {
            synchronized (stateSubject) {

                // Read before the new subscription is made, so it tells whether this is the first
                // observer.
                boolean hadObservers = stateSubject.hasObservers();
                // Pairs are delivered on the main thread, and distinctUntilChanged drops any pair
                // equal to the one this observer last received.
                Observable<Pair<SponsorshipInfo, Boolean>> observable = stateSubject.observeOn(AndroidSchedulers.mainThread());
                io.reactivex.functions.Function identity = Functions.identity();
                io.reactivex.disposables.Disposable disposable =
                        new ObservableDistinctUntilChanged<>(observable, identity, ObjectHelper.equalsPredicate())
                                .subscribe(observer, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());

                // Compares only the sponsorship types of the last two states.
                boolean changed = currentInfo.type !=
                        previousInfo.type;

                // With hot spots off, the cached state is emitted at once and no fetch happens.
                if (isUnsupported()) {

                    stateSubject.onNext(new Pair<>(currentInfo, changed));

                } else {

                    // The first observer subscribes to the service provider again, since
                    // disposeSubscriptions clears that subscription when no observers remain.
                    if (!hadObservers)
                        subscriptions.add(
                                serviceProvider.subscribe(new ListConsumer(this)));

                    String prevNetwork = currentNetwork;
                    String currentNetwork = NetworkUtils.getWifiSsid();
                    int viewConstant = ViewConstants.DEFAULT_VALUE;
                    // Networks match when both SSIDs are empty or null, or when they are equal:
                    // "Cafe" and "Cafe" match, null and "" match, "Cafe" and "" do not.
                    boolean sameNetwork =
                            (TextUtils.isEmpty(prevNetwork) &&
                                    TextUtils.isEmpty(currentNetwork)) ||
                            (!TextUtils.isEmpty(prevNetwork) &&
                                    prevNetwork.equals(currentNetwork));

                    // On the same network and within callIntervalMs of the last fetch, the cached
                    // state is replayed and notification 11044 is removed; otherwise a fetch is
                    // scheduled 250 ms later.
                    if (sameNetwork && (System.currentTimeMillis() - lastUpdateTime) <= callIntervalMs) {
                        stateSubject.onNext(new Pair<>(currentInfo, changed));

                        notifier.cancelNotification(context,
                                11044);

                    } else {

                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1, 250L);
                    }
                }

                return disposable;
            }
        } catch (IllegalStateException ignore) {
        }

        // Reached only when an IllegalStateException was caught above; the observer then gets no
        // subscription.
        return io.reactivex.internal.disposables.EmptyDisposable.INSTANCE;
    }

    /**
     * Returns true while a dialog or a system permission request is in progress, and false
     * otherwise; pendingAction waits for runPendingAction, which runs it once the flow finishes.
     */
    public boolean requestLocationPermission(Activity activity, int requestCode, Runnable runnable) {

        // A null runnable keeps any earlier pending action.
        if (runnable != null)
            pendingAction = runnable;

        if (!PermissionUtils.hasPermission(activity, "android.permission.ACCESS_FINE_LOCATION")) {

            // When the platform advises an explanation, a dialog is shown first; its allow button
            // goes through DialogClickListener kind 0, which opens the app settings with request
            // code 22001.
            if (PermissionUtils.shouldExplain(activity,
                    "android.permission.ACCESS_FINE_LOCATION")) {

                androidx.appcompat.app.d_2.a_2 dialogBuilder = new androidx.appcompat.app.d_2.a_2(activity);

                dialogBuilder.i(R.string.hotspot_enable_gifts);
                dialogBuilder.b(R.string.hotspot_enable_location_application);
                dialogBuilder.f(R.string.btn_allow, new DialogClickListener(activity, 0));
                dialogBuilder.c(R.string.btn_cancel, new DialogActionListener(this));

                CancelListener cancelListener = new CancelListener(this);
                androidx.appcompat.app.d_2.b_2 params = dialogBuilder.a;
                params.n = cancelListener;
                params.m = true;

                dialogBuilder.k();

                return true;
            }

            // Otherwise the system request is issued directly; when requestPermission reports
            // true, the flow continues from the permission result.
            if (PermissionUtils.requestPermission(activity,
                    "android.permission.ACCESS_FINE_LOCATION"))
                return true;
        }

        // Reached with the permission granted, or when requestPermission reported false; when
        // returning with code 22001 and a paused client, location is checked next.
        if (requestCode == 22001 && geoFenceClient != null &&
                geoFenceClient.isPaused()) {

            // If location is still not running, another dialog offers the location source
            // settings, and cancelling or dismissing it runs the pending action; if location is
            // already running, the pending action runs right away.
            if (!geoFenceClient.isRunning()) {

                androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(activity);

                builder.i(R.string.hotspot_enable_gifts);
                builder.b(R.string.hotspot_enable_location);
                builder.f(R.string.btn_allow,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                activity.startActivityForResult(
                                        new Intent("android.settings.LOCATION_SOURCE_SETTINGS"),
                                        22001);
                            }
                        });

                builder.c(R.string.btn_cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                runPendingAction();
                            }
                        });

                DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                        runPendingAction();
                    }
                };

                androidx.appcompat.app.d_2.b_2 params = builder.a;
                params.n = onCancelListener;
                params.m = true;

                builder.k();

                return true;
            } else runPendingAction();
        }

        return false;
    }

    public final void runPendingAction() {

        // Geo fence listening is updated first, so the action runs against the current listener
        // state.
        updateGeoFence();

        if (pendingAction != null) {

            Runnable imageResAction = pendingAction;
            // Cleared before running, so the action runs at most once and may set a new pending
            // action without that action being wiped.
            pendingAction = null;
            imageResAction.run();
        }
    }

    public void setLocationOptOut(boolean opt_out) {

        // The flag is stored first and listening is updated at once: opting in adds the listener
        // only under the Mirovik and client conditions that fetchStatus uses, and opting out
        // removes it whenever a client exists.
        PreferenceUtils.setBooleanPreference(settings.prefs,
                "HS.LOCFENC.OPTOUT", opt_out);

        if (!opt_out) {
            if (mirovikEnabled && geoFenceClient != null &&
                    geoFenceClient.isEnabled())
                geoFenceClient.addListener(this);
        } else if (geoFenceClient != null)
            geoFenceClient.removeListener(this);
    }

    public boolean shouldShowNotification(String hotspotId) {

        boolean shouldShow = false;
        // An empty id, or notifications disabled in the configuration, always gives false.
        boolean notificationsDisabled = config.notifications.disabled;

        if (!TextUtils.isEmpty(hotspotId) && !notificationsDisabled) {

            // An id that was never notified reads as 0, so its elapsed time exceeds any interval
            // and the notification shows.
            long lastNotifTime = sharedPreferences.getLong("HS.NOTIF." + hotspotId, 0);
            // The interval is given in hours, so the default 3 gives 10800000 ms. An id last shown
            // 4 hours ago passes; one shown 2 hours ago passes only if NOTIFICATION_SHOW_ON_SWITCH
            // is on and the id differs from lastNotifiedId.
            long timeout = settingsProvider.get()
                    .getIntConfig("HOTSPOT_NOTIFICATION_INTERVAL", 3) * 3600000L;
            boolean notifyOnSwitch = settingsProvider.get()
                    .getBooleanConfig("NOTIFICATION_SHOW_ON_SWITCH", false);

            shouldShow =
                    (System.currentTimeMillis() - lastNotifTime > timeout) ||
                            (notifyOnSwitch && !hotspotId.equals(lastNotifiedId));

            Logger2.log("MIROVIK", hotspotId + " shouldShowNotification " + shouldShow + ": "
                    + (System.currentTimeMillis() - lastNotifTime > timeout) + " || "
                    + (notifyOnSwitch && !hotspotId.equals(lastNotifiedId)));
        }

        return shouldShow;
    }

    /** Gets each (SponsorshipInfo, changed) pair; handlers also serving other streams cast what they get. */
    public interface StateObserver extends io.reactivex.functions.Consumer<Object> {
    }
}
