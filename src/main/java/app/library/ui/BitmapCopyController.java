/*
 * Catalog cell that hands every constructor argument to the shared rounded-corner cell, fixing its
 * seventh flag to false and its filter mode to All, and draws the decoded bitmap with rounded
 * corners.
 */
package app.library.ui;

import android.graphics.Bitmap;

import app.catalog.cell.RoundedCornerCell;
import app.common.SmartSettings;

import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapCopyController extends RoundedCornerCell {
    public BitmapCopyController(
            SmartSettings item,
            CompositeDisposable subscription,
            String baseUrl,
            int width,
            int height,
            boolean isInEditMode,
            boolean isClippedToCircle
    ) {
        super(item, subscription, baseUrl, width, height, isInEditMode, false, isClippedToCircle, NewspaperFilter.Mode.All);
        Intrinsics.checkNotNullParameter(subscription, "subscription");
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
    }

    @Override
    public Bitmap transformBitmap(Bitmap bitmap) {
        // The region spans the whole source, from (0, 0) to its full width and height, so no
        // pixels are cropped before roundCorners shapes the result.
        Bitmap treatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Intrinsics.checkNotNullExpressionValue(treatedBitmap, "createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height)");
        return roundCorners(treatedBitmap);
    }
}
