/*
 * A view model that loads one service's auto-delivery subscriptions into state and ends single
 * subscriptions, removing each ended one from the list it shows. The service is looked up from
 * serviceId on every call, so load() and handleSubscription() do nothing useful until serviceId is
 * set. Requests run on the io scheduler and post their results on the main thread, and each of
 * them is kept in disposables, which onCleared() clears. parse() is static, and
 * SectionEntry.refresh() uses it to turn the same JSON array into subscriptions.
 */
package session;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.common.ErrorEvent;
import app.common.Resource;
import app.common.StringResolver;
import app.di3.AppComponent2;
import app.subscription.IxnoTorSubscription;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The auto-delivery subscriptions of one service, for the subscriptions screen: load() lists them,
 * handleSubscription() ends one. The paths v1/autodelivery/subscriptions (GET, a JSON array) and
 * v1/autodelivery/subscriptions/{id} (DELETE) are guesses the server stand-in must accept.
 */
public final class SessionSource extends ViewModel {
    /**
     * Supplies the connection error text that load() shows when no service is found.
     */
    public final StringResolver resources;
    /**
     * Set by the screen before the first load; null on a fresh view model.
     */
    public Long serviceId;
    public final androidx.lifecycle.MutableLiveData<Resource<List<IxnoTorSubscription>>> state = new androidx.lifecycle.MutableLiveData<>();
    /**
     * An error to show to the user.
     */
    public final MutableLiveData<ErrorEvent> titleLiveData = new MutableLiveData<>();
    /**
     * True while a subscription is being ended.
     */
    public final MutableLiveData<Boolean> errorLiveData = new MutableLiveData<>();
    public final CompositeDisposable disposables = new CompositeDisposable();

    public SessionSource(StringResolver resources) {
        this.resources = resources;
    }

    public Service getService() {
        // Null when serviceId is null; otherwise whatever findById returns for that id.
        return serviceId == null ? null : AppComponent2.current().getStorageManager().findById(serviceId);
    }

    public void load() {
        Service service = getService();
        if (service == null) {
            // Reported at once, with no request sent.
            state.setValue(new Resource.Error<>(resources.getString(R.string.error_connection), false));
            return;
        }
        // Earlier data is dropped: Loading carries null, whereas SectionEntry keeps the last list
        // while loading.
        state.setValue(new Resource.Loading<>(null));
        Single<List<IxnoTorSubscription>> request = new ServiceRequest2(service, "v1/autodelivery/subscriptions").get()
                .map(json -> parse(service, json));
        // observeOn is needed because LiveData.setValue must be called on the main thread.
        disposables.add(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> state.setValue(new Resource.Success<List<IxnoTorSubscription>>(list)),
                        error -> state.setValue(new Resource.Error<>(error.getMessage(), true))));
    }

    /**
     * Ends the subscription on the service, then drops it from the list shown.
     */
    public void handleSubscription(IxnoTorSubscription subscription) {
        Service service = getService();
        if (service == null) {
            return;
        }
        // Marks a delete in progress; both outcomes set it back to false first.
        errorLiveData.setValue(Boolean.TRUE);
        disposables.add(new ServiceRequest2(service, "v1/autodelivery/subscriptions/" + subscription.getId()).delete()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    errorLiveData.setValue(Boolean.FALSE);
                    // Copies the data into a new list so the previous Resource is not changed; a
                    // missing state or missing data gives an empty list.
                    Resource<List<IxnoTorSubscription>> current = state.getValue();
                    List<IxnoTorSubscription> list = new ArrayList<>();
                    if (current != null && current.getData() != null) {
                        list.addAll(current.getData());
                    }
                    // Removes the first item equal to the subscription; if none is equal, the
                    // unchanged list is still posted as Success.
                    list.remove(subscription);
                    state.setValue(new Resource.Success<>(list));
                }, error -> {
                    errorLiveData.setValue(Boolean.FALSE);
                    // A failure leaves state alone, so the subscription stays in the list shown.
                    titleLiveData.setValue(new ErrorEvent(null, error.getMessage(), null, null));
                }));
    }

    public static List<IxnoTorSubscription> parse(Service service, JsonElement json) {
        List<IxnoTorSubscription> list = new ArrayList<>();
        // Anything other than a JSON array, null included, gives an empty list instead of an
        // error.
        if (json == null || !json.isJsonArray()) {
            return list;
        }
        for (JsonElement element : json.getAsJsonArray()) {
            // Entries that are not objects, such as numbers or nulls, are skipped.
            if (!element.isJsonObject()) {
                continue;
            }
            JsonObject item = element.getAsJsonObject();
            // A missing id becomes 0, and text fields go through string(); for example
            // {"id":7,"title":"X"} gives id 7, cid "" and title "X".
            list.add(new IxnoTorSubscription(item.has("id") ? item.get("id").getAsLong() : 0L, service.getName(),
                    string(item, "cid"), string(item, "title"), string(item, "country"), string(item, "language")));
        }
        return list;
    }

    private static String string(JsonObject item, String key) {
        JsonElement value = item.get(key);
        // Missing and JSON-null values give ""; an object or array value makes getAsString throw,
        // which fails the whole parse.
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    @Override
    protected void onCleared() {
        // Cancels pending requests so that their callbacks no longer set LiveData once the view
        // model is cleared.
        disposables.clear();
    }
}
