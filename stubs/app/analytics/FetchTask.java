// Stand-in for a measurement client task (renamed): starts an exposure, or answers 0 the app instance id, 1 a new event id, 2 the app id's origin.
package app.analytics;

import android.os.Bundle;

public final class FetchTask extends com.google.android.gms.internal.measurement.t_2 {
    public final String name;
    public final ResultHolder holder;
    public final int kind;

    public FetchTask(MenuSections client, String name) {
        super(client, true);
        this.name = name;
        this.holder = null;
        this.kind = -1;
    }

    public FetchTask(MenuSections client, ResultHolder holder, int kind) {
        super(client, true);
        this.name = null;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void a() {
        synchronized (client) {
            switch (kind) {
                case -1:
                    client.exposureStarts.put(name, b);
                    return;
                case 0:
                    holder.set(ResultHolder.of(client.getAppInstanceId()));
                    return;
                case 1: {
                    Bundle bundle = new Bundle();
                    bundle.putLong("r", b + ++client.idCounter);
                    holder.set(bundle);
                    return;
                }
                default:
                    holder.set(ResultHolder.of(client.appIdOrigin));
            }
        }
    }
}
