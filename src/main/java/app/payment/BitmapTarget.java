package app.payment;

import android.graphics.Bitmap;

import nn.Intrinsics;

/**
 * Glide target that delivers each loaded bitmap into the view model's logoLiveData.
 */
public final class BitmapTarget extends e4.i_2 {
    public final PaymentViewModel viewModel;

    public BitmapTarget(PaymentViewModel paymentViewModel) {
        super();
        this.viewModel = paymentViewModel;
    }

    @Override
    public void d(Object obj, com.bumptech.glide.request.transition.Transition transition) {
        Bitmap bitmap = (Bitmap) obj;
        Intrinsics.e(bitmap, "resource");
        this.viewModel.logoLiveData.k(bitmap);
    }
}
