/*
 * Shows an image through two matrices: baseMatrix fits it centred in the view, and zoomMatrix
 * holds the user's zoom and pan on top. applyMatrix combines them into drawMatrix and corrects the
 * pan so no avoidable gap shows. Pinches and double taps change zoomMatrix through zoomBy, which
 * keeps the zoom between 1 and MAX_SCALE; drags translate it only while zoomed. A new drawable
 * resets the zoom and refits. A size change refits but keeps the zoom.
 */
package com.evsanor.dravino.android.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view of the image gallery: the image fits the view, a pinch zooms it (up to MAX_SCALE),
 * a drag pans the zoomed image within its bounds and a double tap zooms in or back. Taps also go
 * to the double-tap listener the gallery sets.
 */
public class TouchImageView extends AppCompatImageView {
    public static final float MAX_SCALE = 4f;
    public static final float DOUBLE_TAP_SCALE = 2.5f;

    /**
     * Set only by fitImage. Gestures leave it unchanged.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * Applied after baseMatrix, so its scale is relative to the fitted image. Besides gestures,
     * applyMatrix also adds correcting shifts to it.
     */
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch array for reading matrix values, reused on every touch event.
     */
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private GestureDetector.OnDoubleTapListener doubleTapListener;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous event, for example 1.05 per step. zoomBy
                // clamps the accumulated zoom.
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At fit scale there is nothing to pan. Returning false leaves the drag unhandled
                // here.
                if (getScale() <= 1f) {
                    return false;
                }
                // distanceX/Y are the previous position minus the current one, so negating them
                // moves the image with the finger.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return doubleTapListener != null && doubleTapListener.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // If the gallery's listener returns true, it consumes the double tap and the
                // built-in zoom toggle is skipped.
                if (doubleTapListener != null && doubleTapListener.onDoubleTap(e)) {
                    return true;
                }
                // Toggles the zoom: a zoomed image goes back to fit, and a fitted one zooms to
                // 2.5x around the tapped point.
                if (getScale() > 1f) {
                    zoomMatrix.reset();
                    applyMatrix();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return doubleTapListener != null && doubleTapListener.onDoubleTapEvent(e);
            }
        });
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        doubleTapListener = listener;
    }

    /**
     * The zoom over the fitted image; 1 when not zoomed.
     */
    public float getScale() {
        zoomMatrix.getValues(values);
        // Reading only the X scale is enough because zoomMatrix only ever gets equal X/Y scale
        // factors, translations and resets.
        return values[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        // At scale 3, a factor of 2 asks for 6 and is clamped to 4, so postScale applies 4/3 about
        // the focus. At 1.5, a factor of 0.5 gives 0.75, clamped to 1.
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        zoomMatrix.postScale(target / scale, target / scale, focusX, focusY);
        applyMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        // The gesture detector is listed first so it sees every event even when the scale detector
        // already handled it.
        handled = gestureDetector.onTouchEvent(event) || handled;
        // While zoomed the pager must not take the drag.
        if (getScale() > 1f && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor may set an image before the fields exist.
        if (zoomMatrix != null) {
            // A new image starts fitted rather than keeping the previous image's zoom and pan.
            zoomMatrix.reset();
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the base fit is recomputed here. zoomMatrix is kept, and applyMatrix clamps it
        // again for the new size.
        fitImage();
    }

    /**
     * Scales the image to fit the view, centred.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        baseMatrix.reset();
        // Without a view size or an intrinsic size, baseMatrix stays identity. A plain colour
        // drawable, for example, reports an intrinsic size of -1.
        if (drawable != null && width > 0 && height > 0 && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // A 1000x500 image in a 500x500 view scales by 0.5 to 500x250 and is shifted down 125
            // px to centre it.
            baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /**
     * Keeps the zoomed image over the view: no empty border shows at an edge the image can cover.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // mapRect gives the image's on-screen bounds after the fit and the zoom.
            drawMatrix.mapRect(rect);
            float dx = clampShift(rect.left, rect.right, getWidth());
            float dy = clampShift(rect.top, rect.bottom, getHeight());
            if (dx != 0 || dy != 0) {
                // The shift is also written into zoomMatrix, so the correction persists and the
                // next drag starts from the corrected position.
                zoomMatrix.postTranslate(dx, dy);
                drawMatrix.postTranslate(dx, dy);
            }
        }
        setImageMatrix(drawMatrix);
    }

    private static float clampShift(float start, float end, int size) {
        float length = end - start;
        // If the image fits on this axis, it is centred. Length 300 in a 500 view starting at 50
        // gives a shift of 50, moving the start to 100.
        if (length <= size) {
            return (size - length) / 2f - start;
        }
        // A larger image is pulled flush with the edge. A start at 20 gives -20, and an end at 480
        // in a 500 view gives +20.
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
