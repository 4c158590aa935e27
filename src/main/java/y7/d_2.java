package y7;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;

/** Google Maps' CameraUpdateFactory under the name a renaming tool gave it: each call is handed on. */
public final class d_2 {

    private d_2() {
    }

    /** newLatLngBounds */
    public static CameraUpdate g(LatLngBounds bounds, int padding) {
        return CameraUpdateFactory.newLatLngBounds(bounds, padding);
    }
}
