/*
 * One-argument function that puts a loaded bitmap into the PublicationCell given at construction
 * and returns Unit, fitting the Function1<Bitmap, Unit> completion slot of PreDrawImageLoader and
 * TagCheckedBitmapCallback.
 */
package app.onboarding6;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import android.graphics.Bitmap;

import com.evsanor.dravino.android.onboarding.PublicationCell;

/**
 * Callback that sets a loaded bitmap on a {@link PublicationCell}.
 * */
public final class BitmapCellUpdater extends kotlin.jvm.internal.Lambda<Unit> implements Function1<Bitmap, Unit> {
    public final PublicationCell cell;

    @Override
    public Unit invoke(final Bitmap bitmap) {
        nn.h_2.e(bitmap, "bitmap");
        this.cell.setBitmap(bitmap);
        return Unit.INSTANCE;
    }

    public BitmapCellUpdater(final PublicationCell cell) {
        // 1 is the function's arity.
        super(1);
        this.cell = cell;
    }
}
