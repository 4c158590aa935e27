// Stand-in for a measurement client task (renamed): ends an exposure, or sets a conditional user property.
package app.analytics;

import android.os.Bundle;

public final class UpdateTask extends com.google.android.gms.internal.measurement.t_2 {
    public final String name;
    public final Bundle property;

    public UpdateTask(MenuSections client, String name) {
        super(client, true);
        this.name = name;
        this.property = null;
    }

    public UpdateTask(MenuSections client, Bundle property) {
        super(client, true);
        this.name = null;
        this.property = property;
    }

    @Override
    public void a() {
        synchronized (client) {
            if (property != null) {
                client.conditionalProperties.add(property);
                return;
            }
            Long start = client.exposureStarts.remove(name);
            if (start != null) {
                Long total = client.exposureTimes.get(name);
                client.exposureTimes.put(name, (total == null ? 0 : total) + b - start);
            }
        }
    }
}
