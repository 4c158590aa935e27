/*
 * Stores remote config values in SharedPreferences that are set up through the executor:
 * initPreferences hands the context to a TaskRunnable, and each put method writes only once
 * preferences is set. While it is still unset, a put starts initialization with the Firebase
 * application context and returns false if preferences is still null on the recheck.
 */
package perf.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.callback.PreferencesHelper;
import com.google.firebase.FirebaseApp;
import app.dispatch2.TaskRunnable;
import app.perflog.PerfLogger;

import java.util.concurrent.ExecutorService;

public class RemoteConfigCache {

  public volatile SharedPreferences preferences;

  public static RemoteConfigCache instance = null;
  public final ExecutorService executor;

  public static final PerfLogger logger = PerfLogger.getInstance();

  public RemoteConfigCache(ExecutorService executor) {
    this.executor = executor;
  }

  public synchronized void initPreferences(final Context context) {
    // Nothing is queued once preferences is set or when no context is available.
    if (preferences == null && context != null) {
      executor.execute(new TaskRunnable(this, context));
    }
  }

  public boolean putString(String key, String value) {
    if (preferences == null) {
      initPreferences(appContext());
      if (preferences == null) {
        return false;
      }
    }
    // A null value removes the key instead of storing it.
    if (value == null) {
      preferences.edit().remove(key).apply();
      return true;
    }
    PreferencesHelper.putString2(preferences, key, value);
    return true;
  }

  public boolean putLong2(String key, long value) {
    if (preferences == null) {
      initPreferences(appContext());
      if (preferences == null) {
        return false;
      }
    }
    preferences.edit().putLong(key, value).apply();
    return true;
  }

  public boolean putFloat2(String key, float value) {
    if (preferences == null) {
      initPreferences(appContext());
      if (preferences == null) {
        return false;
      }
    }
    preferences.edit().putFloat(key, value).apply();
    return true;
  }

  public final Context appContext() {
    // FirebaseApp.getInstance throws IllegalStateException when the default app has not been
    // initialized, and the resulting null context makes initPreferences do nothing.
    try {
      FirebaseApp.getInstance();
    } catch (IllegalStateException e) {
      return null;
    }

    final FirebaseApp app = FirebaseApp.getInstance();
    final Context context = app.getApplicationContext();
    return context;
  }
}
