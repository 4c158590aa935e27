/*
 * One-argument callback that hands a loaded bitmap to an interest cell, but only while that cell
 * is still tagged with the position it was created for.
 */
package app.publications.binding;

import android.graphics.Bitmap;

import com.evsanor.dravino.android.publications.view.SearchResultsInterestCell;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CellBitmapSetter extends Lambda implements Function1 {
    public final SearchResultsInterestCell cell;

    public final int position;

    public CellBitmapSetter(SearchResultsInterestCell searchResultsInterestCell, int position) {
        super(1);
        this.cell = searchResultsInterestCell;
        this.position = position;
    }

    @Override
    public Object invoke(Object o) {
        Bitmap bitmap = (Bitmap) o;
        Intrinsics.checkNotNullParameter(bitmap, "image");
        // A recycled cell carries a different tag by the time the image arrives, so the bitmap is
        // dropped rather than shown on the wrong item.
        if (Intrinsics.areEqual(this.cell.getTag(), Integer.valueOf(this.position))) {
            this.cell.setBitmap(bitmap);
        }
        return Unit.INSTANCE;
    }
}
