package app.deeplink;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeepLinkFunctionTest {

    private static Uri apply(String json) {
        Uri.Builder builder = new Uri.Builder().scheme("newsapp").authority("open");
        return (Uri) new DeepLinkFunction(builder, 1).apply(JsonParser.parseString(json));
    }

    @Test
    public void catalogFiltersBecomeQueryParameters() {
        // Each Filter maps its root name to a query key. Languages takes the item's iso.
        // PublicationTypes with name "Comics" is expected as "Magazines", so that value is
        // translated rather than copied. Countries has a null iso, so it falls back to the name
        // and gives region=Europe.
        Uri uri = apply("[{\"itemType\":\"Filter\",\"root\":{\"name\":\"Languages\"},\"item\":{\"iso\":\"de\"}},"
                + "{\"itemType\":\"Filter\",\"root\":{\"name\":\"PublicationTypes\"},\"item\":{\"name\":\"Comics\"}},"
                + "{\"itemType\":\"Filter\",\"root\":{\"name\":\"Countries\"},\"item\":{\"iso\":null,\"name\":\"Europe\"}}]");
        assertEquals("de", uri.getQueryParameter("language"));
        assertEquals("Magazines", uri.getQueryParameter("type"));
        assertEquals("Europe", uri.getQueryParameter("region"));
    }

    @Test
    public void publicationOpensItsOrderAndEndsTheWalk() {
        // The Publication item sets path /order and cid=1234. The Filter after it is never
        // applied, which is why language stays null.
        Uri uri = apply("[{\"itemType\":\"Publication\",\"item\":{\"cid\":\"1234\"}},"
                + "{\"itemType\":\"Filter\",\"root\":{\"name\":\"Languages\"},\"item\":{\"iso\":\"fr\"}}]");
        assertEquals("/order", uri.getPath());
        assertEquals("1234", uri.getQueryParameter("cid"));
        assertEquals(null, uri.getQueryParameter("language"));
    }

    @Test
    public void anErrorGivesTheLinkBuiltSoFar() {
        Uri.Builder builder = new Uri.Builder().scheme("newsapp").authority("open").path("catalog");
        // Given an exception instead of JSON, the function returns the builder's current Uri, with
        // its catalog path unchanged.
        Uri uri = (Uri) new DeepLinkFunction(builder, 0).apply(new RuntimeException("offline"));
        assertEquals("newsapp://open/catalog", uri.toString());
    }
}
