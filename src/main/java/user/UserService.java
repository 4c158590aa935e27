package user;

import com.evsanor.dravino.android.core.DatabaseHelper;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.google.gson.JsonObject;

import app.dravino.dispatch.ServiceProvider;
import app.publication.tasks.AccountApi;
import io.reactivex.schedulers.Schedulers;
import logging.Logger2;

/**
 * The signed-in user's account on the current service: purchases made in the app, the profile and
 * the mail preferences. Each call goes to the server in the background; a failure is logged.
 */
public class UserService {
    public final DatabaseHelper database;

    public UserService(DatabaseHelper database) {
        this.database = database;
    }

    /**
     * Tells the current service about a subscription bought in the app. Without a service nothing
     * is sent.
     */
    public void registerPurchase(String sku, String orderId) {
        Service service = ServiceProvider.current();
        if (service == null) {
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("sku", sku);
        body.addProperty("orderId", orderId);
        ServiceRequest2 request = new ServiceRequest2(service, "v1/purchase/register");
        request.setBody(body);
        request.post()
                .subscribeOn(Schedulers.io())
                .subscribe(result -> { }, error -> Logger2.error("UserService", error));
    }

    /**
     * Loads the profile of the current service again; the profile handler stores and broadcasts it.
     */
    public void refreshAccount() {
        Service service = ServiceProvider.current();
        if (service == null) {
            return;
        }
        AccountApi.getProfile(service)
                .subscribeOn(Schedulers.io())
                .subscribe(userInfo -> { }, error -> Logger2.error("UserService", error));
    }

    /**
     * Saves one mail preference: "newsdigest" is the daily newsletter, "promo" the offers and
     * promotions. The other flag is sent as null.
     */
    public void updatePreference(String key, boolean enabled) {
        Service service = ServiceProvider.current();
        if (service == null) {
            return;
        }
        Boolean newsDigest = "newsdigest".equals(key) ? Boolean.valueOf(enabled) : null;
        Boolean promo = "promo".equals(key) ? Boolean.valueOf(enabled) : null;
        if (newsDigest == null && promo == null) {
            return;
        }
        AccountApi.updateNotificationSettings(service, newsDigest, promo)
                .subscribeOn(Schedulers.io())
                .subscribe(() -> { }, error -> Logger2.error("UserService", error));
    }
}
