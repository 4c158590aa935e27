/*
 * A shared period whose count() gives the string resource id for the per-month price label.
 */
package app.pricing;

import com.evsanor.dravino.android.china.R;

public final class MonthlyPeriod extends BaseCounter {
    public static final MonthlyPeriod INSTANCE = new MonthlyPeriod();

    public MonthlyPeriod() {
        super();
    }

    @Override
    public int count() {
        return R.string.bundle_price_per_month;
    }
}
