/*
 * Checks how IapProduct works out its expiry date from a day count or takes it from a Date, and
 * that a Parcel round trip keeps its ids, flags, type and expiry.
 */
package com.evsanor.dravino.android.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class IapProductTest {

    private static IapProduct roundTrip(IapProduct product) {
        Parcel parcel = Parcel.obtain();
        product.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        IapProduct copy = IapProduct.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void expiryIsThatManyDaysAgoOnlyWhenTheProductExpires() {
        long before = System.currentTimeMillis();
        // With the first flag true, the text "30" sets the expiry about thirty days before now.
        // The test allows 29 to 31 days, at 86400000 ms per day, so clock movement does not
        // matter.
        IapProduct product = new IapProduct("p1", "Month", true, true, true, "30", "subs");
        long ago = before - product.expiryDate.getTime();
        assertTrue(ago >= 29L * 86400000L && ago <= 31L * 86400000L);
        // With the first flag false, or with text that is not a number, there is no expiry date.
        assertNull(new IapProduct("p1", "Month", false, true, true, "30", "subs").expiryDate);
        assertNull(new IapProduct("p1", "Month", true, true, true, "never", "subs").expiryDate);
    }

    @Test
    public void parcelKeepsIdsFlagsAndExpiry() {
        IapProduct copy = roundTrip(new IapProduct("p2", "Issue", true, false, true, new Date(1000L), "inapp"));
        assertEquals("p2", copy.productId);
        assertEquals("Issue", copy.title);
        // The flags come back in the order the test expects: the first as hasExpiry, and the
        // second false as subscription.
        assertTrue(copy.hasExpiry && copy.autoRenewing && !copy.subscription);
        assertEquals(new Date(1000L), copy.expiryDate);
        assertEquals("inapp", copy.type);
        // A null Date comes back null rather than failing.
        assertNull(roundTrip(new IapProduct("p3", "Issue", false, false, false, (Date) null, "inapp")).expiryDate);
    }
}
