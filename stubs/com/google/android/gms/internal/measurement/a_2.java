// Stand-in for the measurement SDK's event parameters (renamed): a copy is taken before each rule so that a rejected rule's changes can be undone.
package com.google.android.gms.internal.measurement;

import java.util.HashMap;
import java.util.Map;

public final class a_2 implements Cloneable {
    public final Map<String, Object> params = new HashMap<>();

    @Override
    public a_2 clone() {
        a_2 copy = new a_2();
        copy.params.putAll(params);
        return copy;
    }
}
