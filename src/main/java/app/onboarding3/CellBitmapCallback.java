/*
 * Callback that receives a loaded Bitmap for one InterestCell and applies it only if the cell
 * still carries the tag it had when the load began; SuggestionCellConsumer creates it with the
 * category id as that tag.
 */
package app.onboarding3;

import android.graphics.Bitmap;

import kotlin.Unit;

import com.evsanor.dravino.android.onboarding.view.InterestCell;

import kotlin.jvm.functions.Function1;

import nn.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CellBitmapCallback extends Lambda implements Function1 {
   public final InterestCell cell;
   public final int tag;

   public CellBitmapCallback(InterestCell cell, int tag) {
      super(1);
      this.cell = cell;
      this.tag = tag;
   }

   @Override
   public Object invoke(Object value) {
      Bitmap image = (Bitmap) value;
      Intrinsics.e(image, "image");
      // The cell may have been recycled for another item in the meantime
      if (Intrinsics.a(this.cell.getTag(), this.tag)) {
         this.cell.setBitmap(image);
      }

      return Unit.INSTANCE;
   }
}
