/*
 * A shared period whose count() gives the string resource id for the per-half-year price label.
 */
package app.pricing;

import com.evsanor.dravino.android.china.R;

public final class HalfYearPeriod extends BaseCounter {
    public static final HalfYearPeriod INSTANCE = new HalfYearPeriod();

    public HalfYearPeriod() {
        super();
    }

    @Override
    public int count() {
        return R.string.bundle_price_per_half_year;
    }
}
