/*
 * Checks how RadioIssueFetcher turns a request result into a RadioPreviewItem. A successful reply
 * should become sections of articles, and an error result should fail the load with the
 * IOException it carries. Each test builds its reply from XML text parsed by XmlNode. It then
 * hands the fetcher only the <response> child, wrapped in a SuccessResult or ErrorResult inside a
 * RequestResult.
 */
package fetch;

import static org.junit.Assert.assertEquals;

import app.common.ErrorResult;
import app.common.SuccessResult;
import app.radio.RadioPreviewItem;
import app.request.RequestResult;

import java.io.IOException;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import xml.XmlNode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RadioIssueFetcherTest {

    /**
     * All three tests share this fetcher, and none reads the id, date or null arguments back; only
     * apply is exercised.
     */
    private final RadioIssueFetcher fetcher = new RadioIssueFetcher("1234", new Date(0), null, null);

    @Test
    public void radioReplyGivesSectionsOfArticlesToRead() throws Exception {
        // The reply as the request reads it: the <response> child of the parsed document.
        XmlNode root = new XmlNode();
        // The reply holds elements the expected item leaves out, an <image> inside the section and
        // an <ad> after it. With them present, exactly one section with two articles must come
        // back.
        root.parse("<nd version='1.0'><response id='0'><section title='Politics'>"
                + "<article id='a1' number='3' title='Vote' lang='de'><text>Read this</text></article>"
                + "<article id='a2' number='x'>Body text</article><image/></section><ad/></response></nd>");
        RadioPreviewItem item = fetcher.apply(new RequestResult(new SuccessResult<>(root.getChild("response"))));
        assertEquals(1, item.sections.size());
        assertEquals("Politics", item.sections.get(0).title);
        assertEquals(2, item.sections.get(0).articles.size());
        assertEquals("Vote", item.sections.get(0).articles.get(0).title);
        // The number attribute '3' is read as the int 3.
        assertEquals(3, item.sections.get(0).articles.get(0).number);
        // The first article's text comes from its <text> child, while the second article, which
        // has none, is expected to use its own body text.
        assertEquals("Read this", item.sections.get(0).articles.get(0).text);
        // The number 'x' cannot be parsed, and the expected value is 0, so a bad number falls back
        // to 0 rather than failing the whole load.
        assertEquals(0, item.sections.get(0).articles.get(1).number);
        assertEquals("Body text", item.sections.get(0).articles.get(1).text);
    }

    @Test
    public void anArticleWithAnEmptyNumberStillLoads() throws Exception {
        XmlNode root = new XmlNode();
        root.parse("<nd version='1.0'><response id='0'><section title='Politics'>"
                + "<article id='a1' number='' title='Vote'><text>Read this</text></article></section></response></nd>");
        RadioPreviewItem item = fetcher.apply(new RequestResult(new SuccessResult<>(root.getChild("response"))));
        // An empty number attribute falls back to 0, the same as an unparsable one.
        assertEquals(0, item.sections.get(0).articles.get(0).number);
        assertEquals("Read this", item.sections.get(0).articles.get(0).text);
    }

    @Test(expected = IOException.class)
    public void failedRequestFailsTheLoad() throws Exception {
        // The test passes only if apply throws IOException, so the wrapped error must be rethrown
        // rather than turned into an empty item.
        fetcher.apply(new RequestResult(new ErrorResult<>(new IOException("offline"))));
    }
}
