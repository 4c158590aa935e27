/*
 * Base for purchasable offers. It holds the product's id, name, display price, numeric price,
 * currency, billing period and duration in days. Promo eligibility and placeholder text formatting
 * are left to subclasses, which can use formatStartDate.
 */
package app.pricing;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import nn.Intrinsics;

public abstract class ProductOffer {
    public final String productId;
    public final String name;
    public final String price;
    public final double priceValue;
    public final String currency;
    public final BaseCounter period;
    public final int durationDays;

    public ProductOffer(
            String productId,
            String name,
            String price,
            double priceValue,
            String currency,
            BaseCounter period,
            int durationDays
    ) {
        this.productId = productId;
        this.name = name;
        this.price = price;
        this.priceValue = priceValue;
        this.currency = currency;
        this.period = period;
        this.durationDays = durationDays;
    }

    public abstract boolean isPromoApplicable();

    public abstract String formatText(String text);

    public final String formatStartDate(int promoDuration) {
        // Starts from the current time in the default time zone and adds promoDuration days, with
        // Calendar rolling over months and years; 0 gives today.
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.DAY_OF_MONTH, promoDuration);
        // The pattern gives an unpadded day, a short month name in the default locale and a
        // four-digit year.
        DateFormat sdf = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
        String formatted = sdf.format(startDate.getTime());
        Intrinsics.d(formatted, "SimpleDateFormat(\"d MMM yyyy\", Locale.getDefault()).format(startDate.time)");
        return formatted;
    }
}
