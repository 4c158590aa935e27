// Stand-in for Firebase Remote Config: keeps defaults on the device; with no config server, a fetch fails and the defaults stay in force.
package com.google.firebase.remoteconfig;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.internal.b_2;
import com.google.firebase.remoteconfig.internal.c_2;
import com.google.firebase.remoteconfig.internal.d_2;

import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import app.tasks.FileStore;

public class FirebaseRemoteConfig {
    static final Pattern TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    private static FirebaseRemoteConfig instance;

    public final Executor b = Executors.newSingleThreadExecutor();
    // The fetched, active and default values.
    public final com.google.firebase.remoteconfig.internal.a_2 c;
    public final com.google.firebase.remoteconfig.internal.a_2 d;
    public final com.google.firebase.remoteconfig.internal.a_2 e;
    public final c_2 f;
    public FirebaseRemoteConfigSettings settings;

    FirebaseRemoteConfig(Context context) {
        c = new com.google.firebase.remoteconfig.internal.a_2(b, new FileStore(context, "frc_fetch.json"));
        d = new com.google.firebase.remoteconfig.internal.a_2(b, new FileStore(context, "frc_activate.json"));
        e = new com.google.firebase.remoteconfig.internal.a_2(b, new FileStore(context, "frc_defaults.json"));
        f = new c_2(b, c, new d_2(context.getSharedPreferences("frc_settings", Context.MODE_PRIVATE)));
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new a_2(FirebaseApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    public Task<Void> fetch() {
        try {
            // Always throws, so the task always fails, whereas the real SDK fetches values from
            // its config server.
            f.a(null, null, new Date());
            return Tasks.forResult(null);
        } catch (FirebaseRemoteConfigException ex) {
            return Tasks.forException(ex);
        }
    }

    public Task<Boolean> activate() {
        b_2 fetched = c.get();
        b_2 active = d.get();
        // Whether the fetched set is new is judged here by equal values, whereas the SDK compares
        // fetch times.
        if (fetched == null || (active != null && fetched.c.toString().equals(active.c.toString()))) {
            return Tasks.forResult(false);
        }
        d.c(fetched);
        return Tasks.forResult(true);
    }

    private String value(String key) {
        for (com.google.firebase.remoteconfig.internal.a_2 cache : new com.google.firebase.remoteconfig.internal.a_2[] {d, e}) {
            b_2 container = cache.get();
            if (container != null && container.c.has(key)) {
                return container.c.optString(key);
            }
        }
        return null;
    }

    // The value of the key as a long; 0 when neither active nor default values have a number for it.
    public long e(String key) {
        // An active value that does not parse gives 0 here, and false in getBoolean, whereas the
        // SDK falls back to the default value.
        String value = value(key);
        if (value != null) {
            try {
                return Long.parseLong(value.trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return 0L;
    }

    public boolean getBoolean(String key) {
        String value = value(key);
        return value != null && TRUE.matcher(value.trim()).matches();
    }
}
