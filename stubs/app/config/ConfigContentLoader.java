// Stand-in for Play services' configuration content loader (renamed): the content provider whose key and value rows hold a configuration.
package app.config;

import android.content.ContentResolver;
import android.net.Uri;

public class ConfigContentLoader {
    /** Column 0 is the key, column 1 the value. */
    public static final String[] PROJECTION = {"key", "value"};

    public final ContentResolver contentResolver;
    public final Uri uri;

    public ConfigContentLoader(ContentResolver contentResolver, Uri uri) {
        this.contentResolver = contentResolver;
        this.uri = uri;
    }
}
