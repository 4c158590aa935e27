package app.onboarding4;

import e4.d_2;

import kotlin.Unit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import kotlin.jvm.functions.Function1;

import nn.h_2;

/**
 * The caller fixes only the width; the height argument is always Integer.MIN_VALUE.
 */
public final class WidthBitmapTarget extends d_2<Bitmap> {
    public final Function1<Bitmap, Unit> callback;

    public WidthBitmapTarget(Function1<? super Bitmap, Unit> callback, int width) {
        super(width, Integer.MIN_VALUE);
        this.callback = (Function1<Bitmap, Unit>) callback;
    }

    @Override
    public void d(Object obj, com.bumptech.glide.request.transition.Transition transition) {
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
