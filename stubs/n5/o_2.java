// Stand-in for Play services' internal API-client callbacks (renamed): connected, suspended, failed.
package n5;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public interface o_2 {
    void b(Bundle connectionHint);

    void g(int cause, boolean retry);

    void j(ConnectionResult result);
}
