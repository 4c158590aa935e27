/*
 * Draws the assigned drawable, or a shared faint logo placeholder when none is set, centered at
 * targetWidth, or half the canvas width when that is 0, with the height kept to the drawable's
 * aspect ratio.
 */
package app.onboarding6;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.evsanor.dravino.android.china.R;

import app.di3.AppComponent2;

/**
 * A {@link Drawable} that shows the logo
 * as a watermark in the center of the canvas.
 */
public class LogoWatermarkDrawable extends Drawable {

    /**
     * Loaded once at class initialization through AppComponent2, which must be ready by then;
     * mutate keeps the alpha change below off other users of the resource.
     */
    public static final Drawable placeholder =
            AppComponent2.current().appContext.getResources()
                    .getDrawable(R.drawable.logotype_stack_transparent)
                    .mutate();

    public Drawable drawable;
    public int targetWidth = 0;

    static {
        // 0xff / 10 is 25 of 255, about 10 percent opacity.
        placeholder.setAlpha(0xff / 10);
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable drawable = this.drawable;
        if (drawable == null) {
            drawable = placeholder;
        }
        int width = this.targetWidth;
        if (width == 0.0F) {
            width = (int) (canvas.getWidth() / 2f);
        }

        // Intrinsic 200 by 100 with width 300 gives height 150.
        int height = (int) (drawable.getIntrinsicHeight() * width * 1.0f / drawable.getIntrinsicWidth());

        Rect bounds = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        bounds.left = (canvas.getWidth() - width) / 2;
        bounds.right = bounds.left + width;
        bounds.top = (canvas.getHeight() - height) / 2;
        bounds.bottom = bounds.top + height;

        drawable.setBounds(bounds);
        drawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {
        if (this.drawable == null) {
            // The first alpha call copies the placeholder so the shared one keeps its own alpha.
            this.drawable = placeholder.getConstantState().newDrawable().mutate();
        }
        this.drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {}

    @Override
    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }
}
