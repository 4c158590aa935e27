/*
 * Glide target that takes a loaded logo bitmap and gives it to the payment view model's
 * logoLiveData, so observers of that field get the image once loading finishes.
 */
package app.payment;

import android.graphics.Bitmap;

import nn.Intrinsics;
import com.bumptech.glide.request.target.SimpleTarget;

public final class BitmapTarget extends SimpleTarget {
    public final PaymentViewModel viewModel;

    public BitmapTarget(PaymentViewModel paymentViewModel) {
        super();
        this.viewModel = paymentViewModel;
    }

    @Override
    public void onResourceReady(Object obj, com.bumptech.glide.request.transition.Transition transition) {
        Bitmap bitmap = (Bitmap) obj;
        Intrinsics.e(bitmap, "resource");
        this.viewModel.logoLiveData.k(bitmap);
    }
}
