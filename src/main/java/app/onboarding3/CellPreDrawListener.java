/*
 * One-shot pre-draw listener that starts an InterestCell's image load once the cell has been laid
 * out and its width is known. If the cell still carries the expected tag, it re-tags the cell with
 * the category id and, for categories with an imageId, subscribes to the category's image URL for
 * that width on the main thread, adding the subscription to the updater's disposables.
 */
package app.onboarding3;

import android.view.ViewTreeObserver;

import app.interests.model.Category;

import io.reactivex.android.schedulers.AndroidSchedulers;

import com.evsanor.dravino.android.onboarding.view.InterestCell;

import io.reactivex.internal.functions.Functions;

import java.util.Objects;

import nn.Intrinsics;

public final class CellPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
   public final Category interest;
   public final InterestCell cell;
   public final InterestCellUpdater owner;
   public final int tag;

   public CellPreDrawListener(InterestCell cell, int tag, InterestCellUpdater owner, Category interest) {
      this.cell = cell;
      this.tag = tag;
      this.owner = owner;
      this.interest = interest;
   }

   @Override
   public boolean onPreDraw() {
      // Removed first so it acts only on the first frame; returning true lets that frame draw.
      this.cell.getViewTreeObserver().removeOnPreDrawListener(this);
      if (Intrinsics.a(this.cell.getTag(), this.tag)) {
         InterestCellUpdater updater = this.owner;
         InterestCell interestCell = this.cell;
         Category category = this.interest;
         Objects.requireNonNull(updater);
         int code = category.id;
         interestCell.setTag(Integer.valueOf(code));
         if (category.imageId != null) {
            int width = interestCell.getWidth();
            updater.disposables.add(category.loadImageUrl(width).observeOn(AndroidSchedulers.mainThread()).subscribe(new SuggestionCellConsumer(interestCell, code, updater, width), Functions.ON_ERROR_MISSING));
         }
      }

      return true;
   }
}
