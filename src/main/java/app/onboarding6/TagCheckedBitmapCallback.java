/*
 * Built by PreDrawImageLoader with the hash it just set as the view's tag and the caller's
 * completion. When the loader returns a bitmap, the completion runs only if the view still carries
 * that hash; a view re-tagged by a later request drops the stale image.
 */
package app.onboarding6;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Passes the image on only while the view still carries the requested tag.
 * */
public final class TagCheckedBitmapCallback extends kotlin.jvm.internal.Lambda implements Function1 {
    public final View view;
    public final int tag;
    public final Function1<Bitmap, Unit> completion;

    @Override
    public Object invoke(final Object o) {
        final Bitmap bitmap = (Bitmap) o;
        nn.h_2.e(bitmap, "image");
        // The view's boxed tag is compared with the int hash.
        if (nn.h_2.a(this.view.getTag(), this.tag)) {
            this.completion.invoke(bitmap);
        }
        return Unit.INSTANCE;
    }

    public TagCheckedBitmapCallback(final View view, final int tag, final Function1<? super Bitmap, Unit> completion) {
        super(1);
        this.view = view;
        this.tag = tag;
        this.completion = (Function1<Bitmap, Unit>) completion;
    }
}
