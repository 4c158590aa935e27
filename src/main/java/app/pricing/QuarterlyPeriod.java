/*
 * A shared period whose count() gives the string resource id for the per-quarter price label.
 */
package app.pricing;

import com.evsanor.dravino.android.china.R;

public final class QuarterlyPeriod extends BaseCounter {
    public static final QuarterlyPeriod INSTANCE = new QuarterlyPeriod();

    public QuarterlyPeriod() {
        super();
    }

    @Override
    public int count() {
        return R.string.bundle_price_per_quarter;
    }
}
