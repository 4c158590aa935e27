package messages;

import android.content.Context;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest;

import app.di3.AppComponent2;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import logging.Logger2;

/**
 * Fetches the messages the server holds for this device, when a push says there are some
 * (content-available, do-get-messages-only). They come back as the server commands of the reply
 * to the get-messages request (the name follows the push key; this build's reading), which
 * ServiceRequest keeps in pendingCommands: a catalog reload is done at once, alerts and actions
 * wait there for the screens that show them (IssueOrderHelper, MainActivity.startNavigation).
 */
public final class MessagesLoader {

    private MessagesLoader() {
    }

    /** Asks each enabled service in the background; a failure is logged and the next one asked. */
    public static void load(Context context) {
        Completable.fromAction(() -> {
            for (Service service : AppComponent2.current().getServiceRegistry().getServices()) {
                if (!service.enabled) {
                    continue;
                }
                try {
                    ServiceRequest request = new ServiceRequest("get-messages", false, false);
                    request.send(service);
                    request.processReloadCommands(service);
                } catch (Exception e) {
                    Logger2.error("MessagesLoader", e);
                }
            }
        }).subscribeOn(Schedulers.io()).onErrorComplete().subscribe();
    }
}
