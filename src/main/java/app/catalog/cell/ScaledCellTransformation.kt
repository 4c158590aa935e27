package app.catalog.cell;

import android.graphics.Bitmap;

import app.common.SmartSettings;
import app.di3.AppComponent2;
import io.reactivex.disposables.CompositeDisposable

/**
 * Cell whose cover is scaled to the cell height when the scaled-bitmaps feature is on. Otherwise
 * it uses the width-based scaling of RoundedCornerCell.
 */
public open class ScaledCellTransformation(
        newspaper: SmartSettings,
        subscription: CompositeDisposable,
        baseUrl: String,
        width: Int,
        height: Int,
        compact: Boolean,
        selectable: Boolean
) : RoundedCornerCell(newspaper, subscription, baseUrl, width, height, compact, selectable) {
    /**
     * Read once when the cell is constructed, so a later change to the feature flag does not
     * affect existing cells.
     */
    val useScaledBitmaps = AppComponent2.current().appConfiguration.features.scaledBitmapsEnabled
    override fun transformBitmap(bitmap: Bitmap): Bitmap {
        return if (useScaledBitmaps) {
            // For a 300px-high cell and a 200x400 bitmap, the width is 150. In a 300px-wide cell
            // the minimum is 210, so the result is 210x420, and roundCorners then crops it to 300
            // high.
            var scaledWidth = (height / bitmap.height.toFloat() * bitmap.width).toInt()
            var scaledHeight = height

            // Covers are scaled to the cell height; one narrower than 70% of the cell width
            // is widened to that width, growing its height to keep the aspect ratio.
            val required = (width * 0.7).toInt()
            if (scaledWidth < required) {
                scaledHeight = (scaledHeight.toFloat() * required / scaledWidth).toInt()
                scaledWidth = required
            }
            // Scaled without bilinear filtering.
            val scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false)
            roundCorners(scaledBitmap)
        } else {
            super.transformBitmap(bitmap)
        }
    }
}
