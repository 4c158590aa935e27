/*
 * Checks that ReadingMapTracker reports a timed page session through ReadingMapReporter. The
 * reporter's sender pushes each "type message" string onto a queue. The test reads the first one
 * back and parses the JSON after the type. A first start and commit in quick succession should add
 * nothing. The second start, held for 1.1 s and closed, should give one item for the issue with
 * page 3 and a duration of at least 1000 ms.
 */
package reading.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.common.NetworkUtils;
import lc.IssueReadingMap;
import readingstats.ReadingMapSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReadingMapTrackerTest {

    @Test
    public void aPageSessionIsSentWithItsPageMapAndShortStretchesAreDropped() throws Exception {
        NetworkUtils.appContext = RuntimeEnvironment.getApplication();
        LinkedBlockingQueue<String> sent = new LinkedBlockingQueue<>();
        ReadingMapTracker tracker = new ReadingMapTracker(ReadingMapSession.create(0),
                new ReadingMapReporter((type, message) -> sent.add(type + " " + message)));
        IssueReadingMap map = new IssueReadingMap("issue-1");
        // Page 3 here is the page number asserted in the report.
        map.entries.add(new IssueReadingMap.Entry(3, 0f, 0.25f, 1f, 0.75f));
        tracker.data = map;

        tracker.start();
        tracker.commit();          // under a second: not kept
        tracker.start();
        // 1100 ms is past the one-second cut, so this stretch is kept and its duration must reach
        // 1000.
        Thread.sleep(1100);
        tracker.close();

        // poll gives null after 10 s with no message, and the startsWith call below would then
        // fail the test with an exception.
        String message = sent.poll(10, TimeUnit.SECONDS);
        assertTrue(message, message.startsWith("0 "));
        // substring(2) drops the "0 " type prefix, leaving only the JSON body.
        JsonObject json = JsonParser.parseString(message.substring(2)).getAsJsonObject();
        assertEquals(0, json.get("type").getAsInt());
        assertEquals(1, json.getAsJsonArray("items").size());
        JsonObject item = json.getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("issue-1", item.get("issueId").getAsString());
        assertEquals(3, item.getAsJsonArray("pages").get(0).getAsJsonObject().get("page").getAsInt());
        assertTrue(item.get("duration").getAsLong() >= 1000);
    }
}
