/*
 * A shared period whose count() gives the string resource id for the per-week price label.
 */
package app.pricing;

import com.evsanor.dravino.android.china.R;

public final class WeeklyPeriod extends BaseCounter {
    public static final WeeklyPeriod INSTANCE = new WeeklyPeriod();

    public WeeklyPeriod() {
        super();
    }

    @Override
    public int count() {
        return R.string.bundle_price_per_week;
    }
}
