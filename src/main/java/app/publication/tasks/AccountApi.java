/*
 * Builds requests against the current account's endpoints and returns them as Rx types. The
 * password, email and notification-settings writes each send a JSON body and become Completables,
 * so the caller sees only success or failure. getProfile reads only the social profile for device
 * accounts. For other accounts it zips three reads into ServiceUserInfoHandler, which builds,
 * stores and broadcasts the UserInfo.
 */
package app.publication.tasks;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;
import com.evsanor.dravino.android.view.model.UserInfo;

import java.util.List;

import app.dravino.dispatch.ServiceCalls;
import app.service.rx.ServiceResultFunction;
import io.reactivex.internal.operators.completable.CompletableFromSingle;

public class AccountApi {

    public static io.reactivex.Completable changePassword(Service service, String currentPassword, String newPassword) {
        JsonObject requestData = new JsonObject();
        // currentPassword is sent whenever it is non-null, even when empty, while newPassword is
        // left out when null or empty.
        if (currentPassword != null) {
            requestData.addProperty("currentPassword", currentPassword);
        }
        if (!TextUtils.isEmpty(newPassword)) {
            requestData.addProperty("newPassword", newPassword);
        }

        ServiceRequest2 r = new ServiceRequest2(service, "v1/accounts/current/password");
        r.setBody(requestData);

        return new CompletableFromSingle<>(r.executeSingle());
    }

    public static io.reactivex.Single<UserInfo> getProfile(final Service service) {
        if (service.isDeviceAccount()) {
            return SocialApi.fetchCurrentProfile().map(new ServiceResultFunction(service, 4));
        }

        // Zip waits for all three reads and fails if any one fails; the argument order matches
        // apply(profile, notifications, socProfile).
        return io.reactivex.Single.zip(
                ServiceCalls.get(service, "v1/accounts/current/profile"),
                ServiceCalls.get(service, "v1/accounts/current/notificationsettings"),
                SocialApi.fetchCurrentProfile(),
                new ServiceUserInfoHandler(service, 0));
    }

    public static io.reactivex.Completable changeEmail(Service service, UserInfo ui) {
        ServiceRequest2 r = new ServiceRequest2(service, "v1/accounts/current/email");
        JsonObject requestData = new JsonObject();
        // Only the email field of ui goes into the body.
        requestData.addProperty("email", ui.email);
        r.setBody(requestData);

        return new CompletableFromSingle<>(r.executeSingle());
    }

    public static io.reactivex.Completable updateNotificationSettings(Service service,
                                                    Boolean isDailyNewsletterOn, Boolean isUpDealsOn) {
        ServiceRequest2 r = new ServiceRequest2(service, "v1/accounts/current/notificationsettings");
        // This UserInfo, with four empty strings, is built only to serialise the two flags through
        // toSettingsJson.
        UserInfo ui = new UserInfo("", "", "", "", isDailyNewsletterOn, isUpDealsOn);
        r.setBody(ui.toSettingsJson());
        return new CompletableFromSingle<>(r.executeSingle());
    }

    public static class AccountUpdateData {
        public String title;
        public List<Pair<Integer, String>> settings;
        public String displayName;
        public String language;
        /** "pending" while a 3-D Secure challenge waits at confirmationUrl, else "ok". */
        public String status;
        public String confirmationUrl;
        public String confirmationData;
    }
}
