// Stand-in for Play Core's internal asset-pack storage (renamed): the app's context and the service client it works with.
package com.google.android.play.core.assetpacks;

import android.content.Context;

public final class b_2 {
    public final Context context;
    public final z7.b1_2 client;

    public b_2(Context context, z7.b1_2 client) {
        this.context = context;
        this.client = client;
    }
}
