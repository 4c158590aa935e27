/*
 * Callbacks for incoming Firebase push messages and for refreshed tokens.
 */
package push;

import com.google.firebase.messaging.RemoteMessage;

public interface PushMessageListener {
    boolean handleMessage(RemoteMessage message);

    void onTokenRefreshed(String token);
}
