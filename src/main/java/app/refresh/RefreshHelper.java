package app.refresh;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.evsanor.dravino.android.MyLibraryWidgetProvider;

/**
 * Asks the home-screen widgets to redraw from the current library.
 */
public final class RefreshHelper {

    private RefreshHelper() {
    }

    /**
     * Sends the widget update broadcast for every placed My Library widget; none placed, nothing
     * is sent.
     */
    public static void refresh(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return;
        }
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, MyLibraryWidgetProvider.class));
        if (ids == null || ids.length == 0) {
            return;
        }
        Intent intent = new Intent(context, MyLibraryWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }
}
