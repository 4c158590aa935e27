/*
 * An offer tied to a registration Subscription. The promo flag is fixed at construction from
 * whether the subscription has a promo campaign. formatText fills the price, duration and
 * start-date placeholders, taking the duration from the campaign when there is one.
 */
package app.pricing;

import kotlin.Pair;

import app.swipe.BlockMetrics;

import kotlin.collections.MapsKt;

import com.evsanor.dravino.android.registration.PromoCampaign;
import com.evsanor.dravino.android.registration.Subscription;

import java.util.Map;

import nn.Intrinsics;

public final class SubscriptionOffer extends ProductOffer {
    public final Subscription subscription;
    public final boolean hasPromo;

    public SubscriptionOffer(
            String productId,
            String name,
            String price,
            double priceValue,
            String currency,
            BaseCounter period,
            int durationDays,
            Subscription subscription
    ) {
        super(productId, name, price, priceValue, currency, period, durationDays);
        this.subscription = subscription;
        // subscription must be non-null, since its campaign is read here, and hasPromo is not
        // updated if the campaign changes later.
        this.hasPromo = subscription.promoCampaign != null;
    }

    @Override
    public String formatText(String resourceString) {
        Map map = MapsKt.mapOf(new Pair[]{new Pair("{price}", this.price)});
        PromoCampaign promoCampaign = this.subscription.promoCampaign;
        Map promoMap = map;
        // With a 14-day campaign, "{duration}" becomes "14" and "{start_date}" the date 14 days
        // from now, whatever durationDays is.
        if (promoCampaign != null) {
            map.put("{duration}", String.valueOf(promoCampaign.duration));
            map.put("{start_date}", this.formatStartDate(promoCampaign.duration));
        } else {
            promoMap = null;
        }

        // Without a promo campaign the offer's own duration is used
        if (promoMap == null) {
            map.put("{duration}", String.valueOf(this.durationDays));
            map.put("{start_date}", this.formatStartDate(durationDays));
        }
        String formatted = BlockMetrics.format(resourceString, map);
        Intrinsics.d(formatted, "format(resourceString, map)");
        return formatted;
    }

    @Override
    public boolean isPromoApplicable() {
        return this.hasPromo;
    }
}
