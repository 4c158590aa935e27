/*
 * A shared period whose count() gives the string resource id for the per-year price label.
 */
package app.pricing;

import com.evsanor.dravino.android.china.R;

public final class YearlyPeriod extends BaseCounter {
    public static final YearlyPeriod INSTANCE = new YearlyPeriod();

    public YearlyPeriod() {
        super();
    }

    @Override
    public int count() {
        return R.string.bundle_price_per_year;
    }
}
