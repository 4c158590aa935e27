/*
 * Holds the paints, path, colors and gradient stop tables for drawing a shadow, deriving fill,
 * shadow and ambient colors from one base color.
 */
package ui.shadow;

import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public class ShadowPaints {
    public static final int[] threeStopColors = new int[3];
    public static final float[] threeStopPositions = {0.0f, 0.5f, 1.0f};
    public static final int[] fourStopColors = new int[4];
    public static final float[] fourStopPositions = {0.0f, 0.0f, 0.5f, 1.0f};
    public final Path shadowPath = new Path();
    public int ambientColor;
    public final Paint blurPaint;
    public Paint clearPaint = new Paint();
    public int fillColor;
    public final Paint fillPaint = new Paint();
    public final Paint outlinePaint;
    public int shadowColor;

    public ShadowPaints() {
        // applyColor runs before blurPaint is assigned; this works because it touches only
        // fillPaint, which its field initializer has already set.
        applyColor(-16777216);
        clearPaint.setColor(0);
        blurPaint = new Paint(4);
        blurPaint.setStyle(Paint.Style.FILL);
        // Copies blurPaint's settings as they are at this point; later changes to blurPaint do not
        // reach outlinePaint.
        outlinePaint = new Paint(blurPaint);
    }

    /**
     * Example: 0xFF000000 gives a fill of 0x44000000 (alpha 68), a shadow of 0x14000000 (alpha 20)
     * and an ambient of 0x00000000; only fillPaint is given a color here.
     */
    public void applyColor(int color) {
        this.fillColor = ColorUtils.setAlphaComponent(color, 68);
        this.shadowColor = ColorUtils.setAlphaComponent(color, 20);
        this.ambientColor = ColorUtils.setAlphaComponent(color, 0);
        this.fillPaint.setColor(this.fillColor);
    }
}
