/*
 * Checks how ImageUrlBuilder.appendParameters turns UrlParameters into a query string: which
 * fields appear, in what order, and which are dropped.
 */
package app.common;

import static org.junit.Assert.assertEquals;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageUrlBuilderTest {

    private final ImageUrlBuilder builder = new ImageUrlBuilder();

    @Test
    public void pageImageUrlCarriesItsParametersInOrder() {
        // GregorianCalendar months count from 0, so month 11 is December and the Date formats as
        // 20261215. The fourth argument, "ignored", does not reach the URL when a Date is given.
        ImageUrlBuilder.UrlParameters parameters = new ImageUrlBuilder.UrlParameters("abc", 3,
                new GregorianCalendar(2026, 11, 15).getTime(), "ignored", 2, "5", 300, 400, "t1");
        assertEquals("https://img.example/get?cid=abc&v=2&ver=5&date=20261215&page=3&width=300&height=400&ticket=t1",
                builder.appendParameters("https://img.example/get", parameters));
    }

    @Test
    public void expungeVersionZeroAndMissingValuesAreLeftOut() {
        // The version string "0" and every null field are left out. With no Date, the string
        // "20260101" is used as the date.
        ImageUrlBuilder.UrlParameters parameters = new ImageUrlBuilder.UrlParameters("abc", null, null, "20260101", null, "0", null, null, null);
        assertEquals("https://img.example/get?cid=abc&date=20260101", builder.appendParameters("https://img.example/get", parameters));
        // An empty base URL gives back an empty string rather than a bare query.
        assertEquals("", builder.appendParameters("", parameters));
    }
}
