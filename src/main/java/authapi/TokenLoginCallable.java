package authapi;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import java.util.concurrent.Callable;

import app.di3.AppComponent2;
import app.dravino.dispatch.ServiceProvider;
import app.events.ServiceAddedEvent;
import app.rx.EventBus;

/**
 * Signs in to the default service with a token of the given type (for example "jwt"). Runs the
 * request on the calling thread and returns the service's answer; a refused token fails the call.
 * The answer ({userName, displayName, fullName}: this build's reading) names the reader whose account
 * the device's activation now is: the service becomes that registered user, in its row and in the
 * registry, as an authorize-user answer makes it (AuthManager), and is announced.
 */
public final class TokenLoginCallable implements Callable<JsonElement> {
    public final LoginRequest.Builder builder;
    public final String type;
    public final String token;

    public TokenLoginCallable(LoginRequest.Builder builder, String type, String token) {
        this.builder = builder;
        this.type = type;
        this.token = token;
    }

    @Override
    public JsonElement call() {
        LoginRequest request = builder.type(type).token(token).build();
        ServiceRequest2 serviceRequest = new ServiceRequest2(ServiceProvider.getDefault(), "v1/accounts/login");
        serviceRequest.setBody(request.toJson());
        JsonElement answer = serviceRequest.execute().blockingGet();
        Service service = serviceRequest.service;
        JsonObject reader = answer.getAsJsonObject();
        ContentValues values = new ContentValues();
        values.put("user_name", text(reader, "userName"));
        values.put("display_name", text(reader, "displayName"));
        values.put("full_name", text(reader, "fullName"));
        values.put("activation_type", 1);
        SQLiteDatabase db = AppComponent2.current().draviNoApp.getDatabase();
        if (db != null) {
            db.update("services", values, "name = ?", new String[]{service.getName()});
        }
        service.accountType = Service.AccountType.RegisteredUser;
        service.title = values.getAsString("user_name");
        service.displayName = values.getAsString("display_name");
        service.nickname = values.getAsString("full_name");
        AppComponent2.current().getStorageManager().notifyChanged();
        EventBus.instance.bus.onNext(new ServiceAddedEvent(service));
        return answer;
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }
}
