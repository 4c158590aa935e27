package com.evsanor.dravino.android.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A cover image. In MATRIX scale mode the picture is scaled to the view's width from the top, so a
 * tall cover is cut at the bottom; with fill-vertically on, a wide picture is scaled up further to
 * cover the whole height, centred across.
 */
public class PRImageView extends AppCompatImageView {
    public boolean needFillVertically = true;

    public PRImageView(Context context) {
        super(context);
    }

    public PRImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNeedFillVertically(boolean needFillVertically) {
        this.needFillVertically = needFillVertically;
        updateMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(scaleType);
        updateMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    public void updateMatrix() {
        Drawable drawable = getDrawable();
        if (getScaleType() != ScaleType.MATRIX || drawable == null) {
            return;
        }
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (viewWidth <= 0 || width <= 0 || height <= 0) {
            return;
        }
        float scale = (float) viewWidth / width;
        if (needFillVertically && height * scale < viewHeight) {
            scale = (float) viewHeight / height;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - width * scale) / 2f, 0);
        setImageMatrix(matrix);
    }
}
