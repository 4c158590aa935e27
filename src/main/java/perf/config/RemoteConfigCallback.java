/*
 * Passes the outcome of a Google Play services task to RemoteConfigManager: a success value cast
 * to Boolean goes to its static method a, and an exception goes to b, each together with the
 * stored manager.
 */
package perf.config;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.perf.config.RemoteConfigManager;

public final class RemoteConfigCallback implements OnSuccessListener, OnFailureListener {

  public final RemoteConfigManager manager;

  public RemoteConfigCallback(RemoteConfigManager remoteConfigManager, int i) {
    manager = remoteConfigManager;
  }

  @Override
  public void onSuccess(Object success) {
    RemoteConfigManager.a(manager, (Boolean) success);
  }

  @Override
  public void onFailure(Exception exception) {
    RemoteConfigManager.b(manager, exception);
  }
}
