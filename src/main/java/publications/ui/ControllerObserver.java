/*
 * Relays LiveData changes from the local store hub to its controller, with kind picking the
 * reaction. Kind 0 treats the value as a SearchState and returns the controller's stack router to
 * its root when the search goes idle. Every other kind treats the value as a Boolean loading flag
 * and shows or hides the hub's loading status view.
 */
package publications.ui;

import android.view.View;

import com.bluelinelabs.conductor.Router;
import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.view.LoadingStatusView;

import app.search.SearchState;
import nn.Intrinsics;

public final class ControllerObserver implements androidx.lifecycle.Observer {
 public final int kind;
 public final LocalStoreHubController controller;

 public ControllerObserver(LocalStoreHubController localStoreHubController, int kind) {
  this.kind = kind;
  this.controller = localStoreHubController;
 }

 @Override
 public final void onChanged(Object obj) {
  int kind = this.kind;
  LoadingStatusView loadingStatusView = null;
  switch(kind) {
  case 0:
   LocalStoreHubController this_apply = this.controller;
   SearchState searchState = (SearchState)obj;
   Intrinsics.e(this_apply, "this$0");
   // Only the Idle state pops the stack; other states and null leave it alone.
   if(searchState != null && searchState instanceof SearchState.Idle) {
    Router iStackRouter = this_apply.stackRouter;
    if(iStackRouter == null) {
     Intrinsics.l("stackRouter");
     throw null;
    }

    iStackRouter.popToRoot();
   }

   return;
  default:
  }

  // Reached for any kind other than 0, because the default label falls out of the switch.
  LocalStoreHubController this_apply = this.controller;
  Boolean isLoading = (Boolean)obj;
  Intrinsics.e(this_apply, "this$0");
  View rootView = this_apply.getView();
  if(rootView != null) {
   loadingStatusView = (LoadingStatusView)rootView.findViewById(R.id.hub_loading_status_view);
  }

  // Nothing is updated when there is no view yet or no status view in it.
  if(loadingStatusView == null) {
   return;
  }

  Intrinsics.d(isLoading, "isLoading");
  // 0 is View.VISIBLE and 8 is View.GONE, so false takes the view out of layout instead of leaving
  // a blank gap.
  loadingStatusView.setVisibility(isLoading.booleanValue() ? 0 : 8);
 }
}
