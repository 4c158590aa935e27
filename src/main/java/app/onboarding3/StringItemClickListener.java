/*
 * Per-row click handler set by StringListAdapter that forwards the string at its captured position
 * to the adapter's listener, doing nothing when no listener is set.
 */
package app.onboarding3;

import android.view.View;

import nn.Intrinsics;

public final class StringItemClickListener implements View.OnClickListener {
   public final StringListAdapter adapter;
   public final int position;

   public StringItemClickListener(StringListAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }

   @Override
   public final void onClick(View view) {
      StringListAdapter owner = this.adapter;
      int itemPosition = this.position;
      Intrinsics.e(owner, "this$0");
      StringListAdapter.OnItemClickListener listener = owner.listener;
      if (listener != null) {
         // The position is fixed at bind time; each rebind installs a fresh listener with the
         // row's new position.
         listener.onItemClick(owner.items.get(itemPosition));
      }
   }
}
