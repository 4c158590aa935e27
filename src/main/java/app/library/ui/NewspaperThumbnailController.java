/*
 * Newspaper cover cell that can substitute an empty CatalogItem for the given item, and that
 * rounds the corners of the full decoded bitmap.
 */
package app.library.ui;

import android.graphics.Bitmap;

import app.catalog.cell.RoundedCornerCell;
import app.common.SmartSettings;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;
import com.evsanor.dravino.android.core.catalog.CatalogItem;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.internal.Intrinsics;

public final class NewspaperThumbnailController extends RoundedCornerCell {
    public NewspaperThumbnailController(
            CompositeDisposable subscription,
            String baseUrl,
            int width,
            int height,
            SmartSettings item,
            int defaultsMask
    ) {
        // bit 0x10 of the mask selects a default, empty newspaper
        super((defaultsMask & 0x10) != 0 ? new CatalogItem() : item, subscription, baseUrl, width, height, false, false, false, NewspaperFilter.Mode.All);
        Intrinsics.checkNotNullParameter(subscription, "subscription");
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        // Checks this.item rather than the parameter. With mask 0x11, bit 0x10 is set, so the new
        // CatalogItem is checked; with 0x01 the passed item is checked, and a null one throws.
        Intrinsics.checkNotNullParameter(this.item, "newspaper");
    }

    @Override
    public Bitmap transformBitmap(Bitmap bitmap) {
        // Covers the whole bitmap, so nothing is cropped before rounding.
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Intrinsics.checkNotNullExpressionValue(result, "createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height)");
        return roundCorners(result);
    }

}
