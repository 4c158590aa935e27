// Stand-in for the App Indexing SDK's indexable builder (renamed): properties in a, type in b, URL in c.
package u8;

import android.os.Bundle;

public abstract class b_2 {
    public final Bundle a = new Bundle();
    public final String b;
    public String c;

    protected b_2(String type) {
        this.b = type;
    }

    /** put(key, values): sets a text property. */
    public b_2 a(String key, String... values) {
        a.putStringArray(key, values);
        return this;
    }
}
