package auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evsanor.dravino.android.core.Service;

/**
 * An outside sign-in provider offered beside the email form: its look on the sign-in screen, and
 * the sign-in or sign-up it runs for a service, which ends in a PurchaseCallback.
 */
public interface ExternalAuthProvider {

    /**
     * Result of a provider's sign-in or sign-up.
     */
    interface PurchaseCallback {
        void onSuccess(String data, boolean created);

        void onError(String message);

        /**
         * The user left the provider's flow; most callers treat it as nothing to do.
         */
        default void onCancel(boolean manual) {
        }
    }

    String getId();

    String getTitle();

    String getDescription();

    String getContentDescription(Context context);

    int getIconResId();

    int getSelectedIconResId();

    int getBackgroundColorResId();

    int getTextColorResId();

    int getAccentColorResId();

    int getIconColorResId();

    /**
     * Runs a provider command (sign-up when the page asks for it) for the service.
     */
    void handleCommand(Activity activity, Service service, boolean autologin, String command, PurchaseCallback callback);

    void startAuthorization(Activity activity, Service service, PurchaseCallback callback);

    void setSelected(boolean selected);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(String[] permissions, int[] grantResults);
}
