/*
 * Keeps the locale from a context's resource configuration as it stood when from() ran, and reads
 * its language code.
 */
package data;

import android.content.Context;

import java.util.Locale;

/**
 * The locale a context's resources are configured with.
 */
public final class LocaleProvider {
    public final Locale locale;

    private LocaleProvider(Locale locale) {
        this.locale = locale;
    }

    public static LocaleProvider from(Context context) {
        return new LocaleProvider(context.getResources().getConfiguration().locale);
    }

    public String getLanguage() {
        // Lowercase language code without region.
        return locale.getLanguage();
    }
}
