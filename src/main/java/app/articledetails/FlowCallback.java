/*
 * Bundles several callbacks for one ArticleDetailsDialog into a single class, with kind choosing
 * the branch in accept and apply. As a Consumer with kind 0, it takes a ServiceAddedEvent, updates
 * the dialog's service and runs the actions queued for that event; with any other kind, it stores
 * a JsonElement of saved collections. As a BiFunction, it feeds a JSON object and the saved
 * collections to updateCollections and passes the object on. As a menu listener, it closes the
 * dialog and reports a page change.
 */
package app.articledetails;

import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.seltanix.ArticleDetailsDialog;

import app.di3.AppComponent2;
import app.events.ServiceAddedEvent;
import app.popup.PopupMenu;

import java.util.ArrayDeque;
import java.util.Objects;

public final class FlowCallback
    implements io.reactivex.functions.Consumer, io.reactivex.functions.BiFunction, PopupMenu.OnItemSelectedListener {
    public final int kind;
    public final ArticleDetailsDialog owner;

    public FlowCallback(ArticleDetailsDialog dialog, int n) {
        this.kind = n;
        this.owner = dialog;
    }

    @Override
    public void accept(Object o) {
        switch (this.kind) {
            case 0: {
                ArticleDetailsDialog arcticleDetails = this.owner;
                ServiceAddedEvent serviceAddedEvent = (ServiceAddedEvent)o;
                Objects.requireNonNull((Object)arcticleDetails);
                Service service = serviceAddedEvent.service;
                // The added service is adopted only when it stands for the one this dialog shows
                // (same name). Any other change falls back to the current service.
                if (service != null && arcticleDetails.service != null && service.name.equals(arcticleDetails.service.name)) {
                    // Set before the queue is drained so the pending actions already see the new
                    // service.
                    arcticleDetails.service = service;
                } else {
                    arcticleDetails.service = AppComponent2.current().getServiceManager().getCurrentService();
                }
                // run the actions that were waiting for this event
                ArrayDeque arrayDeque = (ArrayDeque)arcticleDetails.pendingActions.queues.get(ServiceAddedEvent.class);
                // pop takes from the head and the loop rechecks isEmpty, so any actions a Runnable
                // pushes onto this deque also run in the same pass.
                while (!arrayDeque.isEmpty()) {
                    ((Runnable)arrayDeque.pop()).run();
                }
                return;
            }
            default: {
                ArticleDetailsDialog arcticleDetails = this.owner;
                // Written first because updateCollections is handed the field, not the parameter;
                // a new empty JsonArray fills the slot where apply passes the object's
                // "collections" array.
                this.owner.savedCollections = (JsonElement)o;
                arcticleDetails.updateCollections(new JsonArray(), arcticleDetails.savedCollections);
                return;
            }
        }
    }

    @Override
    public Object apply(Object object, Object object2) {
        switch (this.kind) {
            case 1: {
                ArticleDetailsDialog arcticleDetails = this.owner;
                JsonElement jsonElement = (JsonElement)object;
                JsonElement jsonElement2 = (JsonElement)object2;
                this.owner.savedCollections = jsonElement2;
                // Gson throws if the first value is not a JSON object or its "collections" member
                // is not an array; a missing member gives null and a NullPointerException.
                arcticleDetails.updateCollections(jsonElement.getAsJsonObject().get("collections").getAsJsonArray(), jsonElement2);
                return jsonElement;
            }
            default: {
                ArticleDetailsDialog arcticleDetails = this.owner;
                JsonElement jsonElement = (JsonElement)object;
                JsonElement jsonElement3 = (JsonElement)object2;
                this.owner.savedCollections = jsonElement3;
                arcticleDetails.updateCollections(jsonElement.getAsJsonObject().get("collections").getAsJsonArray(), jsonElement3);
                return jsonElement;
            }
        }
    }

    @Override
    public void onItemSelected(View closePrinted, PopupMenu closeForbidden, int n) {
        ArticleDetailsDialog arcticleDetails = this.owner;
        arcticleDetails.dismiss();
        if (arcticleDetails.readingListener != null) {
            arcticleDetails.readingListener.onPageChanged();
        }
    }
}
