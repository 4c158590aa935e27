/*
 * Animates a spotlight over a page preview. On each animation frame it interpolates a rectangle,
 * repaints the shared bitmap as translucent black fog with that rectangle cut out, and invalidates
 * the image view showing it. The returned rectangle is also the animated value.
 */
package app.preview;

import android.animation.TypeEvaluator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;

public final class FogRectEvaluator implements TypeEvaluator {
    public final Bitmap bitmap;
    public final ImageView pagePreviewFog;

    /**
     * The bitmap must be mutable, because evaluate draws into it through a Canvas.
     */
    public FogRectEvaluator(ImageView pagePreviewFog, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(pagePreviewFog, "pagePreviewFog");
        this.pagePreviewFog = pagePreviewFog;
        this.bitmap = bitmap;
    }

    // Darkens the bitmap everywhere except the interpolated rounded rectangle.
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        RectF start = (RectF) startValue;
        RectF end = (RectF) endValue;
        Intrinsics.checkNotNullParameter(start, "startValue");
        Intrinsics.checkNotNullParameter(end, "endValue");
        // Each edge moves by a truncated integer distance: left going from 10 to 110 at fraction
        // 0.255 gives 10 + 25 = 35.
        RectF current = new RectF(start.left + ((float) ((int) (fraction * (end.left - start.left)))), start.top + ((float) ((int) (fraction * (end.top - start.top)))), start.right + ((float) ((int) (fraction * (end.right - start.right)))), start.bottom + ((float) ((int) (fraction * (end.bottom - start.bottom)))));
        Path path = new Path();
        path.addRoundRect(current, 4.0f, 4.0f, Path.Direction.CW);
        Canvas canvas = new Canvas(this.bitmap);
        // Clearing first removes the previous frame's fog, so only the current hole shows.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        if (Build.VERSION.SDK_INT >= 26) {
            // Clipping to the area outside the path keeps the fill off the hole; before API 26,
            // XOR against the full-canvas clip yields the same area.
            canvas.clipOutPath(path);
        } else {
            canvas.clipPath(path, Region.Op.XOR);
        }
        canvas.drawARGB(136, 0, 0, 0);
        this.pagePreviewFog.invalidate();
        return current;
    }
}
