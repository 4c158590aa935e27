/*
 * Drives the library screen's background wiring. The constructor binds a DownloadServiceClient
 * with a WeakListenerHolder as its progress observer, and subscribes to LibraryManager Loaded and
 * Failed events on the main thread. Those events reach onLibraryChanged through
 * LoadCompletionConsumer. registerListener records list callbacks through weak references, keyed
 * by hash code. release() must be called to dispose both subscriptions, detach the listener and
 * unbind the service, and openIssue pushes an issue screen onto the activity's router.
 */
package app.callbacks;

import android.content.res.TypedArray;
import android.os.Message;
import android.os.RemoteException;
import android.util.SparseArray;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import app.bookdetails.DispatchCallback;
import app.common.CallbackDispatcher;
import app.di3.AppComponent2;
import app.libraryviews.ListCallback;
import app.navigation.Navigator2;
import app.rx.EventBus;
import app.ui.ReaderBaseActivity;
import download.DownloadServiceClient;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class MyLibraryPresenter {
    public ReaderBaseActivity activity;
    public DownloadServiceClient service;

    public WeakListenerHolder listenerHolder;

    public io.reactivex.disposables.Disposable loadSubscription;
    public io.reactivex.disposables.Disposable updateSubscription;

    /**
     * This is always 0; it is assigned once in the static block.
     */
    public static final int flags;

    static {
        flags = 0;
        // The static block runs once when the class is first loaded, so AppComponent2.current()
        // must already be available by then.
        AppComponent2.current().appContext.getResources().getColor(R.color.menu_list_item_text_disabled);
    }

    /**
     * The body is empty here; LoadCompletionConsumer calls it with true after a Loaded event and
     * false after a Failed event.
     */
    public void onLibraryChanged(boolean success) {

    }

    public MyLibraryPresenter(ReaderBaseActivity activity) {
        this.activity = activity;

        new LinkedHashMap<>(0, 0.75F, true);

        DownloadServiceClient downloadServiceClient = this.service = new DownloadServiceClient(activity);
        WeakListenerHolder weakListenerHolder = this.listenerHolder = new WeakListenerHolder(null);

        // The holder becomes the client's ProgressObserver, the same object registerListener
        // fills, before the service is bound.
        downloadServiceClient.listener = weakListenerHolder;

        // Binding starts here and stays active until release() unbinds it.
        this.service.bindDownloadService();

        // Loaded and Failed events are delivered on the main thread, and each stream has its own
        // error consumer.
        this.loadSubscription = EventBus.instance.ofType(LibraryManager.Loaded.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadCompletionConsumer(this, 0), CallbackDispatcher.ERROR_CONSUMER);

        this.updateSubscription = EventBus.instance.ofType(LibraryManager.Failed.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadCompletionConsumer(this, 1), DispatchCallback.ERROR_TRACKER_THIRD);
        int obtainStyledAttributes = R.attr.colorTintPrimary;
        TypedArray  typedArray = activity.getTheme().obtainStyledAttributes(new int[] {obtainStyledAttributes});
        typedArray.getColor(0, -16777216);
        // A TypedArray must be recycled once its values have been read.
        typedArray.recycle();

    }

    /**
     * A callback is registered only when the group has an item and that item reports
     * isBrowsable(true); in every other case the call does nothing.
     */
    public void registerListener(MyLibraryGroupItem itemGroup, ListCallback callback) {
        if (itemGroup != null) {
            MyLibraryItem item = itemGroup.item;
            if (item != null) {
                boolean browsable = item.isBrowsable(true);
                if (browsable) {
                    WeakListenerHolder weakListenerHolder = this.listenerHolder;
                    // The key is the callback's hashCode, so registering the same callback twice
                    // replaces its entry, and two callbacks with equal hash codes overwrite each
                    // other.
                    int key = callback.hashCode();
                    SparseArray<WeakListenerHolder.WeakListenerEntry> sparseArray = weakListenerHolder.entries;
                    // The entry is an inner-class instance of this holder and keeps only a weak
                    // reference to the callback.
                    WeakListenerHolder.WeakListenerEntry weakListenerEntry = weakListenerHolder.new WeakListenerEntry(callback);
                    sparseArray.put(key, weakListenerEntry);
                }

            }
        }
    }

    /**
     * Disposes both subscriptions, clears the client's listener, and unbinds the service if it is
     * bound. After it runs, service is null, so a second call skips the client block, and
     * disposing an already disposed subscription again has no further effect.
     */
    public void release() {
        io.reactivex.disposables.Disposable subscription = this.updateSubscription;
        if (subscription != null) {
            subscription.dispose();
        }

        subscription = this.loadSubscription;
        if (subscription != null) {
            subscription.dispose();
        }

        DownloadServiceClient client = this.service;
        if (client != null) {
            // The listener is detached first, so the holder receives no progress while unbinding
            // is under way.
            client.listener = null;
            if (client.bound) {
                if (client.serviceMessenger != null) {
                    try {
                        Message message = Message.obtain(null, 2);
                        message.replyTo = client.replyMessenger;
                        // Messenger.send throws RemoteException when the service process is gone;
                        // it is printed, and unbinding still goes ahead.
                        client.serviceMessenger.send(message);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // unbindService can throw, for example when the connection is no longer
                    // registered, so the failure is printed and bound is still cleared.
                    client.context.unbindService(client.connection);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                client.bound = false;
            }
            this.service = null;
        }

    }

    public final void openIssue(String cid, String issueCode, Date date, Service service) {

        com.bluelinelabs.conductor.Router router = Navigator2.getRouter(this.activity);
        Navigator2 settings = AppComponent2.current().getUserSettings();
        // The pattern gives eight digits in year, month, day order, and Locale.US keeps them
        // Western digits under every device locale.
        String formattedDate = (new SimpleDateFormat("yyyyMMdd", Locale.US)).format(date);
        String title = service.getName();
        settings.pushSearchController(router, settings.createIssueBundle(cid, issueCode, formattedDate, title, false), -1);
    }


    /**
     * This is an inner, non-static class, so each holder and each entry it creates belong to one
     * presenter instance.
     */
    public class WeakListenerHolder implements DownloadServiceClient.ProgressObserver {

        /**
         * Keys are callback hash codes, as set by registerListener.
         */
        public final SparseArray<WeakListenerEntry> entries = new SparseArray<>();

        public WeakListenerHolder(BackgroundTask task) {}

        public class WeakListenerEntry {
            /**
             * Readers must check get() for null; GroupUpdateRunnable does so before refreshing.
             */
            public final WeakReference<ListCallback> listener;

            public WeakListenerEntry(ListCallback listener) {
                this.listener = new WeakReference<>(listener);
            }
        }
    }
}
