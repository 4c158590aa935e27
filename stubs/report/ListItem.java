// Stand-in for a Crashlytics report (renamed): its fields by name, written as JSON in CHARSET.
package report;

import java.nio.charset.Charset;
import java.util.Map;

public final class ListItem {
    public static final Charset CHARSET = Charset.forName("UTF-8");

    public final Map<String, Object> fields;

    public ListItem(Map<String, Object> fields) {
        this.fields = fields;
    }
}
