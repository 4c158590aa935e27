package u5;

import android.content.Context;

import com.google.android.gms.common.wrappers.InstantApps;

/** Play services' com.google.android.gms.common.wrappers.InstantApps under the name a renaming tool gave it, handed on. */
public final class a_2 {

    private a_2() {
    }

    /** isInstantApp(context) */
    public static boolean d(Context context) {
        return InstantApps.isInstantApp(context);
    }
}
