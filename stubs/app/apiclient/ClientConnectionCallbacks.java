// Stand-in for Play services' internal connection callbacks of an API client (renamed): connected, failed, suspended.
package app.apiclient;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public interface ClientConnectionCallbacks {
    void onConnected(Bundle connectionHint);

    void onConnectionFailed(ConnectionResult result);

    void onConnectionSuspended(int cause, boolean flag);
}
