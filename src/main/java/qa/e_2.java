package qa;

import android.util.Log;

import com.google.android.gms.common.util.BiConsumer;
import com.google.firebase.remoteconfig.internal.a_2;
import com.google.firebase.remoteconfig.internal.b_2;

import org.json.JSONException;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;

/**
 * Remote Config's ConfigGetParameterHandler under the name a renaming tool gave it: reads a
 * parameter from the activated values ({@code c}), else from the defaults ({@code d}).
 */
public final class e_2 {

    /** the texts read as true */
    public static final Pattern e = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    /** the texts read as false */
    public static final Pattern f = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE);

    public final Executor b;
    public final a_2 c;
    public final a_2 d;
    private final Set<BiConsumer<String, b_2>> listeners = new HashSet<>();

    public e_2(Executor executor, a_2 activatedConfigs, a_2 defaultConfigs) {
        this.b = executor;
        this.c = activatedConfigs;
        this.d = defaultConfigs;
    }

    /** The parameter's text in the cache, or null when the cache has no such key. */
    public static String e(a_2 cache, String key) {
        b_2 container = b(cache);
        if (container == null) {
            return null;
        }
        try {
            return container.c.getString(key);
        } catch (JSONException ignored) {
            return null;
        }
    }

    /** The values the cache holds now, or null. */
    public static b_2 b(a_2 cache) {
        return cache.get();
    }

    /** Tells the listeners that a parameter was read from the activated values. */
    public void a(String key, b_2 configs) {
        if (configs == null) {
            return;
        }
        synchronized (listeners) {
            for (BiConsumer<String, b_2> listener : listeners) {
                b.execute(() -> listener.accept(key, configs));
            }
        }
    }

    /** Logs that neither cache has a value of the type for the key. */
    public static void f(String key, String type) {
        Log.w("FirebaseRemoteConfig", String.format("No value of type '%s' exists for parameter key '%s'.", type, key));
    }
}
