/*
 * Keeps the device's push token in SharedPreferences, registers changed tokens with Braze, and
 * hands incoming Firebase messages to Braze. onTokenRefreshed writes a changed token before
 * registering it, and handleMessage uses the Context given to the constructor.
 */
package analytics;

import android.content.Context;
import android.content.SharedPreferences;

import com.appboy.Appboy;
import com.appboy.AppboyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import push.PushMessageListener;

public final class PushTokenRegistrar implements PushMessageListener {
    public final Context context;
    /**
     * Holds the last token under the key "pushToken"; the stored value decides whether a refresh
     * triggers a new registration.
     */
    public final SharedPreferences prefs;

    public PushTokenRegistrar(Context context, SharedPreferences sharedPreferences) {
        this.context = context;
        this.prefs = sharedPreferences;
    }

    @Override
    public void onTokenRefreshed(String str) {
        SharedPreferences sharedPreferences;
        SharedPreferences.Editor editor;
        SharedPreferences sharedPreferences2 = this.prefs;
        // Wraps the registration call so it runs only after the new token has been written, and
        // never on the path the check skips.
        final class RegisterPushTokenAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
            public RegisterPushTokenAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                Appboy.getInstance(PushTokenRegistrar.this.context).registerAppboyPushMessages(str);
                return kotlin.Unit.INSTANCE;
            }
        }
        RegisterPushTokenAction registerPushTokenAction = new RegisterPushTokenAction();
        sharedPreferences = sharedPreferences2;
        String str2 = str;
        nn.h_2.e(sharedPreferences, "storage");
        // register with Braze only when the token differs from the stored one
        if (!nn.h_2.a(sharedPreferences.getString("pushToken", null), str2)) {
            editor = sharedPreferences.edit();
            nn.h_2.d(editor, "editor");
            editor.putString("pushToken", str2);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so an immediate second refresh already sees the new token.
            editor.apply();
            registerPushTokenAction.invoke();
        }
    }

    @Override
    public boolean handleMessage(RemoteMessage remoteMessage) {
        // Returns the Braze library's boolean result unchanged.
        return AppboyFirebaseMessagingService.handleBrazeRemoteMessage(this.context, remoteMessage);
    }
}
