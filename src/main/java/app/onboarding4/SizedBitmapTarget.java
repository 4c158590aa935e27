package app.onboarding4;

import e4.d_2;

import kotlin.Unit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import kotlin.jvm.functions.Function1;

import nn.h_2;

/**
 * Delivers the loaded bitmap to the callback at the fixed width and height given.
 */
public final class SizedBitmapTarget extends d_2<Bitmap> {
    public final Function1<Bitmap, Unit> callback;

    public SizedBitmapTarget(Function1<? super Bitmap, Unit> callback, int width, int height) {
        super(width, height);
        this.callback = (Function1<Bitmap, Unit>) callback;
    }

    @Override
    public void d(Object obj, com.bumptech.glide.request.transition.Transition transition) {
        Bitmap bitmap = (Bitmap) obj;
        h_2.e(bitmap, "resource");
        this.callback.invoke(bitmap);
    }

    /**
     * Intentionally ignores the drawable; the callback only ever receives a successful bitmap.
     */
    @Override
    public void n(Drawable drawable) {
    }
}
