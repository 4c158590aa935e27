/*
 * Handles the result of a purchase request. It tells the fragment's purchase view the purchase
 * finished and logs whether it succeeded. On success it records analytics, and in every case it
 * then hands the result to the fragment and to the completion callback. Price, currency, the
 * bundle flag and the completion are captured at construction for use when the result arrives.
 */
package app.common;

import androidx.fragment.app.d0_2;
import kotlin.jvm.functions.Function2;
import app.di3.AppComponent2;
import io.reactivex.functions.Consumer;
import logging.Logger2;
import purchase.PurchaseResult;
import nn.Intrinsics;
import ui.PurchaseView;

public final class PurchaseConsumer implements Consumer {
  public final boolean isBundle;

  public final String currency;

  public final double price;
  public final Function2 completion;
  public final d0_2 fragment;

  @Override
  public final void accept(Object object) {
    d0_2 fragment = this.fragment;
    double price = this.price;
    String currency = this.currency;
    boolean isBundle = this.isBundle;
    Function2 completion = this.completion;
    PurchaseResult result = (PurchaseResult) object;
    Intrinsics.checkNotNullParameter(fragment, "this$0");
    Intrinsics.checkNotNullParameter(currency, "$currency");
    Intrinsics.checkNotNullParameter(completion, "$completion");
    ((PurchaseView) fragment.b).onPurchaseCompleted();
    // Logs false both for a failed result and for a null one.
    Logger2.log("Payment", Intrinsics.stringPlus("bundle purchased, isSuccess: ", result != null && result.isSuccess()));
    if (result != null && result.isSuccess()) {
      AppComponent2.current().analytics.onPurchaseCompleted(price, currency);
      // Only successful results reach analytics; single purchases and bundles are tracked
      // separately.
      if (isBundle) {
        // A bundle priced at zero or less counts as free: a price of 0.0 tracks a free bundle,
        // 4.99 a paid one.
        if (price <= 0.0) {
          AppComponent2.current().analytics.trackFreeBundlePurchase();
        } else {
          AppComponent2.current().analytics.trackBundlePurchase();
        }
      } else {
        AppComponent2.current().analytics.trackSinglePurchase();
      }
    }
    fragment.v(result);
    // The second argument is null here; success or failure travels inside the result.
    completion.invoke(result, null);
  }

  public PurchaseConsumer(d0_2 fragment, double price, String currency, boolean isBundle,
      Function2 completion) {
    this.fragment = fragment;
    this.price = price;
    this.currency = currency;
    this.isBundle = isBundle;
    this.completion = completion;
  }
}
