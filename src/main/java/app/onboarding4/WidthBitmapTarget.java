package app.onboarding4;

import e4.d_2;

import an.m_2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import mn.l_2;

import nn.h_2;

/**
 * The caller fixes only the width; the height argument is always Integer.MIN_VALUE.
 */
public final class WidthBitmapTarget extends d_2 {
    public final l_2<Bitmap, m_2> callback;

    public WidthBitmapTarget(l_2<? super Bitmap, m_2> callback, int width) {
        super(width, Integer.MIN_VALUE);
        this.callback = (l_2<Bitmap, m_2>) callback;
    }

    @Override
    public void d(Object obj, f4.d_2 transition) {
        Bitmap bitmap = (Bitmap) obj;
        h_2.e(bitmap, "resource");
        this.callback.invoke(bitmap);
    }

    /**
     * Intentionally ignores the drawable; only a loaded bitmap reaches the callback.
     */
    @Override
    public void n(Drawable drawable) {
    }
}
