/*
 * Puts a loaded thumbnail into the summary row, resizing the view's width so the bitmap keeps its
 * aspect ratio at the view's current height.
 */
package app.collections.ui;

import android.graphics.Bitmap;
import android.view.ViewGroup;

public class ThumbnailConsumer implements io.reactivex.functions.Consumer {
    public final CollectionsAdapter.PageSetSummaryViewHolder holder;

    public ThumbnailConsumer(CollectionsAdapter.PageSetSummaryViewHolder pageSetSummaryViewHolder) {
        this.holder = pageSetSummaryViewHolder;
    }

    @Override
    public void accept(Object value) throws Exception {
        Bitmap bitmap = (Bitmap) value;
        ViewGroup.LayoutParams params = this.holder.thumbnail.getLayoutParams();
        // Example: a view 200 high and a 100x150 bitmap give 200/150*100 = 133. A view not yet
        // laid out, with height 0, gets width 0.
        params.width = (int) (this.holder.thumbnail.getHeight() * 1.0F / bitmap.getHeight() * bitmap.getWidth());
        this.holder.thumbnail.setLayoutParams(params);
        this.holder.thumbnail.setImageBitmap(bitmap);
    }
}
