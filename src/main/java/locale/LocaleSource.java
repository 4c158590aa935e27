package locale;

import android.content.Context;

/**
 * The application context, handed to the view models that check runtime permissions and device
 * settings with it.
 */
public final class LocaleSource {
    public final Context context;

    public LocaleSource(Context context) {
        this.context = context;
    }
}
