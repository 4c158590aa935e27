/*
 * On each connectivity broadcast, pushes NetworkUtils' current connected state into its relay for
 * observers.
 */
package app.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkUtils.connectivityRelay.onNext(NetworkUtils.isNetworkConnected());
    }
}
