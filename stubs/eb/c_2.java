// Stand-in for the ad-viewability analytics SDK that SpotX starts (Moat's MoatAnalytics by its shape; renamed): one instance, started once with the application; the start is handed on to adtracking's Analytics, the same SDK under its other name.
package eb;

import android.app.Application;

public final class c_2 {
    private static final c_2 INSTANCE = new c_2();

    /** getInstance() */
    public static c_2 a() {
        return INSTANCE;
    }

    /** start(options, application): Analytics starts once; later starts are ignored there. */
    public void b(d_2 options, Application application) {
        // d_2 carries no option that is set, so the SDK starts with its defaults.
        adtracking.TrackerInitializer.getInstance().initialize(new adtracking.StartOptions(), application);
    }
}
