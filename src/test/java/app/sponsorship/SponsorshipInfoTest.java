/*
 * Builds SponsorshipInfo from SAX attribute sets and checks three things. These are how the
 * sponsorship state maps to a type, which defaults fill absent or unparsable attributes, and that
 * equals and hashCode follow the parsed fields.
 */
package app.sponsorship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xml.sax.helpers.AttributesImpl;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SponsorshipInfoTest {

    /**
     * Turns name/value pairs into SAX attributes, using each name as both local and qualified
     * name; the arguments must come in pairs.
     */
    private static AttributesImpl attributes(String... pairs) {
        AttributesImpl attributes = new AttributesImpl();
        for (int i = 0; i < pairs.length; i += 2) {
            attributes.addAttribute("", pairs[i], pairs[i], "CDATA", pairs[i + 1]);
        }
        return attributes;
    }

    @Test
    public void sponsorshipStatesMapToTypes() {
        // States 2 and 3 both give type 4 and state 4 gives type 2, so the type is not the state
        // copied. State 1 counts as the primary sponsor, and state 0 as not available.
        assertEquals(0, new SponsorshipInfo(attributes("sponsorship", "0")).type);
        assertEquals(1, new SponsorshipInfo(attributes("sponsorship", "1")).type);
        assertEquals(4, new SponsorshipInfo(attributes("sponsorship", "2")).type);
        assertEquals(4, new SponsorshipInfo(attributes("sponsorship", "3")).type);
        assertEquals(2, new SponsorshipInfo(attributes("sponsorship", "4")).type);
        assertTrue(new SponsorshipInfo(attributes("sponsorship", "1")).isPrimarySponsor());
        assertFalse(new SponsorshipInfo(attributes("sponsorship", "0")).isAvailable());
    }

    @Test
    public void missingAttributesTakeTheirDefaults() {
        // A non-numeric expiration falls back to 0. The absent notification and id attributes
        // default to enabled and "0".
        SponsorshipInfo info = new SponsorshipInfo(attributes("sponsorship", "1", "radiant-expiration", "soon"));
        assertTrue(info.notificationEnabled);
        assertEquals("0", info.mirovikId);
        assertEquals(0L, info.radiantExpiration);

        // Given values replace the defaults: "0" turns notifications off, and the expiration is
        // kept as a long.
        SponsorshipInfo muted = new SponsorshipInfo(attributes("sponsorship", "1", "notification-enabled", "0",
                "mirovik-id", "77", "radiant-expiration", "1700000000"));
        assertFalse(muted.notificationEnabled);
        assertEquals(1700000000L, muted.radiantExpiration);
    }

    @Test
    public void sameSponsorIsEqualAndAChangedOneIsNot() {
        // An explicit id "0" equals a missing one, because the missing one defaults to "0"; a
        // different id or notification flag breaks equality.
        SponsorshipInfo parsed = new SponsorshipInfo(attributes("sponsorship", "1", "mirovik-id", "0"));
        assertEquals(new SponsorshipInfo(attributes("sponsorship", "1")), parsed);
        assertEquals(new SponsorshipInfo(attributes("sponsorship", "1")).hashCode(), parsed.hashCode());
        assertNotEquals(new SponsorshipInfo(attributes("sponsorship", "1", "mirovik-id", "9")), parsed);
        assertNotEquals(new SponsorshipInfo(attributes("sponsorship", "1", "notification-enabled", "0")), parsed);
    }
}
