/*
 * Conductor change listener whose start and completion callbacks only pass the container and
 * handler to Intrinsics.e; the two controllers and the boolean flag are never read.
 */
package publications.ui;

import android.view.ViewGroup;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;

import nn.Intrinsics;

public final class EmptyChangeListener implements ControllerChangeHandler.ControllerChangeListener {
 @Override
 public void onChangeCompleted(Controller viewController, Controller viewController2, boolean z, ViewGroup container, ControllerChangeHandler handler) {
  String str = "container";
  Intrinsics.e(container, str);
  String str2 = "handler";
  Intrinsics.e(handler, str2);
 }

 @Override
 public void onChangeStarted(Controller viewController, Controller viewController2, boolean z, ViewGroup container, ControllerChangeHandler handler) {
  String str = "container";
  Intrinsics.e(container, str);
  String str2 = "handler";
  Intrinsics.e(handler, str2);
 }
}
