/*
 * Exposes a host's root and current Conductor routers and lets it receive forwarded activity
 * results.
 */
package app.navigation;

import android.content.Intent;

import com.bluelinelabs.conductor.Router;

public interface NavigationHost {
    Router getCurrentRouter();

    Router getRootRouter();

    void onActivityResult2(int i, int i2, Intent intent);
}
