package app.navigation;

import android.content.Intent;

/**
 * Gives access to the current and root routers and takes activity results.
 */
public interface NavigationHost {
    com.bluelinelabs.conductor.g_2 getCurrentRouter();

    com.bluelinelabs.conductor.g_2 getRootRouter();

    void onActivityResult2(int i, int i2, Intent intent);
}
