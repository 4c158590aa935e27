/*
 * Checks how the 3-D Secure poll's status maps: the two tested approval and decline spellings give
 * a Success holding true or false, pending throws the pending exception, and any other status is
 * an IOException.
 */
package app.bookdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import app.common.Resource;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.evsanor.dravino.android.core.net.SollaViaService;

import java.io.IOException;

import org.junit.Test;

/** The 3-D Secure poll's reply, mapped as SollaViaViewModel.checkConfirmation maps it. */
public class ResultMapperTest {

    private static Object map(String status) throws Exception {
        // The status is pasted into the JSON as it stands, so it must hold no quotes.
        JsonElement reply = JsonParser.parseString("{\"status\":\"" + status + "\"}");
        return ResultMapper.LOCATION_PAIR.apply(reply);
    }

    @Test
    public void approvedAndDeclinedAreResultsPendingRetriesAndOtherIsAnError() throws Exception {
        assertEquals(Boolean.TRUE, ((Resource.Success<?>) map("Approved")).value);
        assertEquals(Boolean.FALSE, ((Resource.Success<?>) map("declined")).value);
        try {
            map("pending");
            fail();
        } catch (SollaViaService.Pending3DSException expected) {
        }
        try {
            map("unknown");
            fail();
        } catch (IOException expected) {
        }
    }
}
