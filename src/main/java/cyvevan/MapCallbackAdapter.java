package cyvevan;

import com.google.android.gms.maps.GoogleMap;

/**
 * The constructor drops `type`, so every instance behaves the same.
 */
public final class MapCallbackAdapter implements GoogleMap.e_2, GoogleMap.c_2, GoogleMap.d_2, GoogleMap.b_3 {
    public final CyveVanFragment host;

    public MapCallbackAdapter(CyveVanFragment cyveVanFragment, int type) {
        this.host = cyveVanFragment;
    }
}
