package og;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks and requests. Before Android M every permission in the manifest is
 * granted at install, so there is nothing to explain or request.
 */
public final class PermissionUtils {

    // The callers re-read the permission state in onRequestPermissionsResult, whatever the code.
    public static final int REQUEST_CODE = 22002;

    private PermissionUtils() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    // True when the user has denied the permission before and a reason should be shown first.
    public static boolean shouldExplain(Activity activity, String permission) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    // Starts the system request and returns true, unless the permission is already granted.
    public static boolean requestPermission(Activity activity, String permission) {
        if (hasPermission(activity, permission)) {
            return false;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_CODE);
        return true;
    }
}
