/*
 * A fixed-size Glide target that hands each loaded bitmap to a Kotlin callback and does nothing
 * when the load is cleared.
 */
package app.onboarding4;

import com.bumptech.glide.request.target.CustomTarget;

import kotlin.Unit;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import kotlin.jvm.functions.Function1;

import nn.h_2;

public final class SizedBitmapTarget extends CustomTarget<Bitmap> {
    public final Function1<Bitmap, Unit> callback;

    /**
     * Glide is asked to load at this width and height, and the callback runs on each
     * onResourceReady.
     */
    public SizedBitmapTarget(Function1<? super Bitmap, Unit> callback, int width, int height) {
        super(width, height);
        this.callback = (Function1<Bitmap, Unit>) callback;
    }

    @Override
    public void onResourceReady(Bitmap obj, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
        Bitmap bitmap = (Bitmap) obj;
        h_2.e(bitmap, "resource");
        this.callback.invoke(bitmap);
    }

    /**
     * Keeps no bitmap itself, so clearing needs no work here.
     */
    @Override
    public void onLoadCleared(Drawable drawable) {
    }
}
