package k5;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

/** Play services' com.google.android.gms.common.GoogleApiAvailability under the name a renaming tool gave it, handed on. */
public final class b_2 {

    /** GoogleApiAvailability.getInstance() */
    public static final b_2 b = new b_2();

    private b_2() {
    }

    /** isGooglePlayServicesAvailable(context) */
    public int c(Context context) {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }
}
