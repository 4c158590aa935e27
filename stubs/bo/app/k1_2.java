// Stand-in for Braze's (Appboy) internal start-up task (bo.app, renamed): makes sure the SDK instance exists.
package bo.app;

import android.content.Context;

import com.appboy.Appboy;

public final class k1_2 {
    public static void a(Context context) {
        Appboy.getInstance(context);
    }
}
