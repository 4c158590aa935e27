/*
 * Watches a view's layout and, when its height changes, posts a task for the popup presenter onto
 * that view's queue instead of running it inside the callback.
 */
package app.mirovik;

import android.view.View;

import app.dravino.dispatch.TaskRunnable;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
   public final MiroVikPopupPresenter presenter;
   public final View view;

   public LayoutChangeListener(MiroVikPopupPresenter presenter, View view) {
      this.presenter = presenter;
      this.view = view;
   }

   public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      MiroVikPopupPresenter presenter = this.presenter;
      View target = this.view;
      // only react when the height changed
      if (top - bottom != oldTop - oldBottom) {
         target.post(new TaskRunnable(presenter));
      }
   }
}
