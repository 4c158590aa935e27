/*
 * Helpers for the publication details masthead TextView. With a non-blank url, loadCompoundImage
 * shows the remote masthead bitmap as the left compound drawable. With a blank url, or when the
 * load fails, it clears the drawables and shows the local masthead text. Both paths end in
 * fitMastheadText, which sets the text and switches to the large font only when the text is
 * narrower than the masthead width.
 */
package app.publications.binding;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;
import app.ui.UiUtils;
import com.bumptech.glide.request.target.SimpleTarget;

public final class MastheadTextUtils {
    public static final void fitMastheadText(final TextView textView, final String text) {
        final float textSize = textView.getResources().getDimension(com.evsanor.dravino.android.china.R.dimen.publication_details_masthead_large_font);
        // A copy of the view's paint carries the large size, so measuring leaves the view's own
        // paint unchanged.
        final Paint paint = new Paint(textView.getPaint());
        paint.setTextSize(textSize);
        final float maxWidth = textView.getResources().getDimension(com.evsanor.dravino.android.china.R.dimen.publication_details_masthead_max_width);
        // Use the large font only if the text still fits the masthead width
        if (paint.measureText(text) < maxWidth) {
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching the pixel value getDimension returns;
            // when the text is too wide, the view keeps its current size.
            textView.setTextSize(0, textSize);
        }
        textView.setText((CharSequence)text);
    }

    public static final void loadCompoundImage(final TextView textView, final String url, final String localMasthead) {
        Intrinsics.checkNotNullParameter(textView, "<this>");
        if (UiUtils.isNotBlank(url)) {
            final RequestBuilder<Bitmap> builder = Glide.with(textView.getContext()).asBitmap().load(url);
            builder.into(new SimpleTarget() {
                @Override
                public void onResourceReady(Object o, com.bumptech.glide.request.transition.Transition transition) {
                    Bitmap bitmap = (Bitmap) o;
                    Intrinsics.checkNotNullParameter(bitmap, "resource");
                    // The bitmap becomes the left drawable, and the other three sides are cleared.
                    textView.setCompoundDrawablesWithIntrinsicBounds((Drawable)new BitmapDrawable(textView.getContext().getResources(), bitmap), (Drawable)null, (Drawable)null, (Drawable)null);
                    textView.setCompoundDrawablePadding(UiUtils.dpToPx(8));
                    final TextView view = textView;
                    UiUtils.getEmptyString(StringCompanionObject.INSTANCE);
                    // The text becomes the empty string, which measures zero wide, so the large
                    // font applies whenever the max width dimension is positive.
                    MastheadTextUtils.fitMastheadText(view, "");
                }

                @Override
                public void onLoadFailed(final Drawable placeholder) {
                    textView.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, (Drawable)null, (Drawable)null, (Drawable)null);
                    fitMastheadText(textView, localMasthead);
                }
            });
        }
        else {
            textView.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, (Drawable)null, (Drawable)null, (Drawable)null);
            fitMastheadText(textView, localMasthead);
        }
    }
}
