package app.tracking;

import java.text.DateFormat;
import java.util.Date;

import app.articles.BaseController;

/**
 * Helpers of the payment screens: screen tracking handed on to analytics.ScreenTracker, the issue
 * date as shown to the reader, and the length of a store billing period.
 */
public final class ScreenTracker {

    private ScreenTracker() {
    }

    public static void trackScreen(BaseController controller) {
        analytics.ScreenTracker.track(controller);
    }

    /**
     * The date in the device's medium date style, e.g. "Mar 5, 2024".
     */
    public static String formatDate(Date date) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }

    /**
     * The days of an ISO 8601 billing period as Play Billing gives it ("P7D", "P1W", "P1M",
     * "P1Y", or a combination such as "P1W3D"); a month counts 30 days and a year 365. Throws
     * IllegalArgumentException for any other text.
     */
    public static int parsePeriodDays(String period) {
        if (period == null || !period.matches("P(\\d+[YMWD])+")) {
            throw new IllegalArgumentException("Not a billing period: " + period);
        }
        int days = 0;
        int number = 0;
        for (int i = 1; i < period.length(); i++) {
            char c = period.charAt(i);
            if (Character.isDigit(c)) {
                number = number * 10 + (c - '0');
                continue;
            }
            switch (c) {
                case 'Y':
                    days += number * 365;
                    break;
                case 'M':
                    days += number * 30;
                    break;
                case 'W':
                    days += number * 7;
                    break;
                default:
                    days += number;
                    break;
            }
            number = 0;
        }
        return days;
    }
}
