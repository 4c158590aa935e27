/*
 * Broadcast receiver that, on any received intent, asks StorageHelper to refresh its storage
 * state.
 */
package app.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CacheReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        StorageHelper.refreshStorageState();
    }
}
