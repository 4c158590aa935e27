/*
 * RxJava Consumer that receives an image URL for a cell and, if the cell still carries the
 * expected tag, asks a loader to fetch a bitmap at the cell's width. The constructor chosen sets
 * mode: 0 for an InterestCell owned by InterestCellUpdater, whose listener loads into a
 * CellBitmapCallback, and 1 for a SearchResultsInterestCell owned by BitmapLoaderHolder, whose
 * callback loads into a CellBitmapSetter.
 */
package app.onboarding3;

import app.publications.binding.BitmapLoaderHolder;
import app.publications.binding.CellBitmapSetter;

import com.evsanor.dravino.android.onboarding.view.InterestCell;
import com.evsanor.dravino.android.publications.view.SearchResultsInterestCell;

import io.reactivex.functions.Consumer;

import nn.Intrinsics;

public final class SuggestionCellConsumer implements Consumer {
   /**
    * Fixed by the constructor, so the casts in accept always match the stored cell and owner
    * types.
    */
   public final int mode;
   public final Object cell;
   public final int tag;
   public final Object owner;
   public final int width;

   public SuggestionCellConsumer(InterestCell cell, int tag, InterestCellUpdater owner, int width) {
      this.mode = 0;
      this.cell = cell;
      this.tag = tag;
      this.owner = owner;
      this.width = width;
   }

   public SuggestionCellConsumer(SearchResultsInterestCell cell, int tag, BitmapLoaderHolder owner, int width) {
      this.mode = 1;
      this.cell = cell;
      this.tag = tag;
      this.owner = owner;
      this.width = width;
   }

   @Override
   public final void accept(Object value) {
      switch (this.mode) {
         case 0: {
            InterestCell interestCell = (InterestCell) this.cell;
            int cellTag = this.tag;
            InterestCellUpdater updater = (InterestCellUpdater) this.owner;
            int cellWidth = this.width;
            String imageUrl = (String) value;
            Intrinsics.e(interestCell, "$cell");
            Intrinsics.e(updater, "this$0");
            // A null URL or a cell re-tagged for another item ends here without loading;
            // CellBitmapCallback checks the tag again when the bitmap arrives.
            if (imageUrl == null || !Intrinsics.a(interestCell.getTag(), cellTag)) {
               break;
            }

            InterestCellUpdater.InterestListener listener = updater.listener;
            // Without a listener the URL is dropped.
            if (listener != null) {
               listener.loadImage(imageUrl, cellWidth, new CellBitmapCallback(interestCell, cellTag));
            }
            break;
         }
         default: {
            SearchResultsInterestCell resultCell = (SearchResultsInterestCell) this.cell;
            int cellTag = this.tag;
            BitmapLoaderHolder holder = (BitmapLoaderHolder) this.owner;
            int cellWidth = this.width;
            String imageUrl = (String) value;
            Intrinsics.e(resultCell, "$cell");
            Intrinsics.e(holder, "this$0");
            // Same guard as mode 0, applied to search result cells.
            if (imageUrl == null || !Intrinsics.a(resultCell.getTag(), cellTag)) {
               break;
            }

            BitmapLoaderHolder.Callback callback = holder.listener;
            if (callback != null) {
               callback.loadBitmap(imageUrl, cellWidth, new CellBitmapSetter(resultCell, cellTag));
            }
            break;
         }
      }
   }
}
