/*
 * Fits catalog cover bitmaps to a cell of width by height pixels and clips them to rounded
 * corners. transformBitmap scales a cover to the cell width and hands the result to roundCorners,
 * which crops it to the cell height and masks the corners. The scaled subclass reuses roundCorners
 * with its own scaling.
 */
package app.catalog.cell;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.catalog.NewspaperFilter;

import app.common.SmartSettings;
import app.di3.AppComponent2;
import app.library.ui.CatalogController;
import io.reactivex.disposables.CompositeDisposable

public open class RoundedCornerCell(
        newspaper: SmartSettings,
        subscription: CompositeDisposable,
        baseUrl: String,
        width: Int, height: Int,
        compact: Boolean = false,
        selectable: Boolean = false,
        highlighted: Boolean = false,
        mode: NewspaperFilter.Mode = NewspaperFilter.Mode.All
) : CatalogController(newspaper, subscription, baseUrl, width, height, compact, selectable, highlighted, mode) {
    /**
     * Read once per cell from app resources, in pixels, and used for both corner radii.
     */
    val cornerRadius = AppComponent2.current().appContext.resources.getDimension(R.dimen.publications_cell_corner_radius);

    override fun transformBitmap(bitmap: Bitmap): Bitmap {
        val scaledWidth = width / bitmap.width.toFloat()
        val scaledHeight = (bitmap.height.toInt() * scaledWidth).toInt()
        // For a 200x250 cell, a 400x600 cover scales to 200x300 and is later cropped to 200x250. A
        // 400x400 cover would be 200x200, so it is stretched to 200x250.
        val h = if (scaledHeight < height) { height } else { scaledHeight }
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, h, false)
        return roundCorners(scaledBitmap)
    }

    fun roundCorners(bitmap: Bitmap): Bitmap {
        val h = if (bitmap.height.toInt() <= height) { bitmap.height.toInt() } else { height }
        val cropped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width.toInt(), h)
        val output = Bitmap.createBitmap(cropped.width.toInt(), cropped.height.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        val rect = Rect(0, 0, cropped.width.toInt(), cropped.height.toInt())
        val rectF = RectF(rect)
        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint)
        // SRC_IN keeps bitmap pixels only where the rounded rectangle was drawn, so the corners
        // stay transparent in the ARGB_8888 output.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(cropped, rect, rect, paint)
        canvas.setBitmap(null)
        return output
    }
}
