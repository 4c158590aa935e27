/*
 * Re-exports string resource ids as constants so the thumbnail views can refer to them from this
 * package; ribbon_new and ribbon_sample read the badge_new and badge_sample strings, not
 * ribbon-named resources.
 */
package app.reader.mobile.shared.res;

import com.evsanor.dravino.android.china.R;

/** The app's string ids under the names the thumbnail views use. */
public final class StringIds {
    public static final int date_format_1 = R.string.date_format_1;
    public static final int ribbon_free = R.string.ribbon_free;
    public static final int ribbon_new = R.string.badge_new;
    public static final int ribbon_sample = R.string.badge_sample;
    public static final int suppliment_count_one = R.string.suppliment_count_one;
    public static final int suppliment_count_huge = R.string.suppliment_count_huge;

    private StringIds() {
    }
}
