package common.app.shared.core.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the user for the runtime permissions not granted yet; the activity gets the answer in
 * onRequestPermissionsResult under REQUEST_CODE.
 */
public final class PermissionRequester {
    public static final PermissionRequester INSTANCE = new PermissionRequester();
    public static final int REQUEST_CODE = 4101;

    private PermissionRequester() {
    }

    /** @return false when there was nothing to ask (no activity, or all granted already) */
    public boolean request(Activity activity, String[] permissions) {
        if (activity == null) {
            return false;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return false;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        return true;
    }
}
