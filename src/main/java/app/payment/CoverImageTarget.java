/*
 * Receives a loaded cover bitmap from Glide and shows it in an image view inside a card, raising
 * the card's elevation to 20dp once the image is in place. It is the target the premium
 * confirmation screen hands to its cover request.
 */
package app.payment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.ui.UiUtils;
import nn.Intrinsics;
import com.bumptech.glide.request.target.SimpleTarget;

public final class CoverImageTarget extends SimpleTarget {
    public final ImageView imageView;
    public final CardView cardView;

    public CoverImageTarget(ImageView imageView, CardView cardView) {
        super();
        this.imageView = imageView;
        this.cardView = cardView;
    }

    @Override
    public void onResourceReady(Object o, com.bumptech.glide.request.transition.Transition glideTransition) {
        Bitmap resource = (Bitmap) o;

        Intrinsics.e(resource, "resource");

        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageBitmap(resource);
        cardView.setCardElevation(UiUtils.dpToPx(20));
        cardView.setMaxCardElevation(UiUtils.dpToPx(20));
    }
}
