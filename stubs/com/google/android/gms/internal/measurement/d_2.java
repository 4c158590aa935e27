// Stand-in for the measurement SDK's command names (renamed): zzb() is a command's id.
package com.google.android.gms.internal.measurement;

public final class d_2 {
    private final Integer id;

    public d_2(Integer id) {
        this.id = id;
    }

    public Integer zzb() {
        return id;
    }
}
