/*
 * Observes the LiveData with a RadioObserver for the controller and index n, bound to the bridge's
 * lifecycle so delivery follows that owner's state.
 */
package app.radio.ui;

import androidx.lifecycle.LiveData;

import app.articles.ControllerLifecycleBridge;

public final
class LiveDataBinder {

  public static void bind(RadioListenController radioListenController,
      int n,
      LiveData liveData,
      ControllerLifecycleBridge controllerLifecycleBridge) {
    liveData.observe(controllerLifecycleBridge, new RadioObserver(radioListenController, n));
  }
}
