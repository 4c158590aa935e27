/*
 * Holds the optional InterestListener and the CompositeDisposable that collects the image-URL
 * subscriptions made by CellPreDrawListener; bindCell shows the listener's selection state on a
 * cell.
 */
package app.onboarding3;

import android.graphics.Bitmap;

import kotlin.Unit;

import app.interests.model.Category;

import io.reactivex.disposables.CompositeDisposable;

import com.evsanor.dravino.android.onboarding.view.InterestCell;

import kotlin.jvm.functions.Function1;

public final class InterestCellUpdater {
   public InterestCellUpdater.InterestListener listener;
   public CompositeDisposable disposables = new CompositeDisposable();

   public final void bindCell(InterestCell cell, Category interest) {
      InterestCellUpdater.InterestListener currentListener = this.listener;
      boolean selected;
      // With no listener every cell is shown unselected.
      if (currentListener != null) {
         selected = currentListener.isSelected(interest);
      } else {
         selected = false;
      }

      cell.setSelected(selected);
   }

   public interface InterestListener {
      boolean isSelected(Category interest);

      /**
       * Called by SuggestionCellConsumer with the URL, the cell width and a CellBitmapCallback
       * that applies the resulting Bitmap.
       */
      void loadImage(String imageUrl, int width, Function1<? super Bitmap, Unit> callback);

      void onInterestClick(Category interest);
   }
}
