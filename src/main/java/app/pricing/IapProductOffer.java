/*
 * A product offer backed by an in-app billing product. formatText fills the price, duration and
 * start-date placeholders from the offer's own price and durationDays, and the promo applies
 * exactly when the offer was built as trial eligible.
 */
package app.pricing;

import kotlin.Pair;

import app.swipe.BlockMetrics;

import kotlin.collections.MapsKt;

import com.evsanor.dravino.android.iap.IapProduct;

import java.util.Map;

import nn.Intrinsics;

public final class IapProductOffer extends ProductOffer {
    public final boolean trialEligible;
    public final IapProduct iapProduct;

    public IapProductOffer(
            String productId,
            String name,
            String price,
            double priceValue,
            String currency,
            BaseCounter period,
            int durationDays,
            boolean trialEligible,
            IapProduct iapProduct
    ) {
        super(productId, name, price, priceValue, currency, period, durationDays);
        Intrinsics.e(price, "price");
        this.trialEligible = trialEligible;
        this.iapProduct = iapProduct;
    }

    @Override
    public String formatText(String resourceString) {
        // The start date is durationDays days from now, so a 7-day offer shows the date a week
        // ahead; the tokens and their values go to BlockMetrics.format together with the resource
        // text.
        Map map = MapsKt.mapOf(new Pair[]{
                new Pair("{price}", price),
                new Pair("{duration}", String.valueOf(durationDays)),
                new Pair("{start_date}", formatStartDate(durationDays))
        });
        String formatted = BlockMetrics.format(resourceString, map);
        Intrinsics.d(formatted, "format(resourceString, map)");
        return formatted;
    }

    @Override
    public boolean isPromoApplicable() {
        return trialEligible;
    }
}
