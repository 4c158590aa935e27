package app.onboarding6;

import an.m_2;

import mn.l_2;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Passes the image on only while the view still carries the requested tag.
 * */
public final class TagCheckedBitmapCallback extends kotlin.jvm.internal.Lambda implements l_2 {
    public final View view;
    public final int tag;
    public final l_2<Bitmap, m_2> completion;

    @Override
    public Object invoke(final Object o) {
        final Bitmap bitmap = (Bitmap) o;
        nn.h_2.e(bitmap, "image");
        // PreDrawImageLoader tags the view with the info's hashCode. A view rebound to another
        // issue therefore drops this late image.
        if (nn.h_2.a(this.view.getTag(), this.tag)) {
            this.completion.invoke(bitmap);
        }
        return m_2.a;
    }

    public TagCheckedBitmapCallback(final View view, final int tag, final l_2<? super Bitmap, m_2> completion) {
        super(1);
        this.view = view;
        this.tag = tag;
        this.completion = (l_2<Bitmap, m_2>) completion;
    }
}
