/*
 * Shows a toast whose text is resolved through obj but displayed through context.
 */
package app.callback;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {
    public static void showToast(Context obj, int id, Context context, int duration) {
        Toast.makeText(context, obj.getString(id), duration).show();
    }
}
