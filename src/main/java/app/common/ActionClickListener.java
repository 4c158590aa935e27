/*
 * Routes a dialog button press to one of an ErrorEvent's two actions. Action type 0 runs the
 * positive action's callback, and every other type runs the negative one's.
 */
package app.common;

import android.content.DialogInterface;

public final class ActionClickListener implements DialogInterface.OnClickListener {
  public final int actionType;
  public final ErrorEvent event;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // The pressed button (which) is ignored; only the type fixed at construction picks the action,
    // and a null callback makes the press do nothing.
    switch (this.actionType) {
    case 0: {
      ErrorEvent event = this.event;
      nn.Intrinsics.checkNotNullParameter(event, "$this_showDialog");
      Runnable runnable = event.positiveAction.callback;
      if (runnable != null)
        runnable.run();
      return;
    }
    default: {
      ErrorEvent event = this.event;
      nn.Intrinsics.checkNotNullParameter(event, "$this_showDialog");
      Runnable runnable = event.negativeAction.callback;
      if (runnable != null)
        runnable.run();
      return;
    }
    }
  }

  public ActionClickListener(ErrorEvent event, int actionType) {
    this.actionType = actionType;
    this.event = event;
  }
}
