// Stand-in for a measurement client task (renamed): clears the conditional user properties of a name and origin.
package app.analytics;

import android.os.Bundle;

import java.util.Iterator;

public final class NamedBundleTask extends com.google.android.gms.internal.measurement.t_2 {
    public final String name;
    public final String origin;
    /**
     * The params bundle is stored but never read here, whereas the SDK passes it on with the
     * clearing.
     */
    public final Bundle params;

    public NamedBundleTask(MenuSections client, String name, String origin, Bundle params) {
        super(client, true);
        this.name = name;
        this.origin = origin;
        this.params = params;
    }

    @Override
    public void a() {
        synchronized (client) {
            Iterator<Bundle> it = client.conditionalProperties.iterator();
            while (it.hasNext()) {
                Bundle property = it.next();
                if ((name == null || name.equals(property.getString("name")))
                        && (origin == null || origin.equals(property.getString("origin")))) {
                    it.remove();
                }
            }
        }
    }
}
