/*
 * Parses a two-word words file into TextLabel entries through the word and rect start listeners
 * and puts them in SearchHighlighter's word cache. It then polls getHighlights with one page and
 * view until boxes arrive. The first call returns null, so the boxes come later. Two queries, one
 * padded with spaces and one with a doubled space, each yield one box per word, and dispose runs
 * once both are in.
 */
package com.evsanor.dravino.android.newspaperview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.RectF;
import android.sax.RootElement;
import android.view.View;

import app.article.model.ArticleMeta;
import app.article.model.DocumentEvent;
import app.article.model.TextLabel;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchHighlighterTest {

    @Test
    public void searchMarksEveryQueryTermOnThePage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SearchHighlighter highlighter = new SearchHighlighter();
        // The page's words file read through the loader's own listeners (the JDK's SAX parser
        // stands in for the device's Expat, which Robolectric lacks), kept in the word cache.
        List<TextLabel> words = new ArrayList<>();
        RootElement root = new RootElement("words");
        root.getChild("word").setStartElementListener(new WordStartListener(highlighter, words));
        root.getChild("word").getChild("rect").setStartElementListener(new RectStartListener(highlighter, words));
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // RootElement matches elements by namespace URI and local name, which the JDK parser fills
        // in only when it is namespace aware.
        factory.setNamespaceAware(true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(root.getContentHandler());
        reader.parse(new InputSource(new StringReader("<words><word text='Red cars'><rect x='10' y='20' width='100' height='12'/></word>"
                + "<word text='blue'><rect x='10' y='40' width='40' height='12'/></word></words>")));
        // The key is the page number as text, the same 7 that the page below is built with.
        highlighter.wordCache.put("7", words);

        ArticleMeta page = new ArticleMeta(7);
        page.document = new DocumentEvent(new MyLibraryItem());
        View view = new View(context);
        assertNull(highlighter.getHighlights(page, " car blue ", view));
        List<RectF> boxes = null;
        // Polls every 50 ms, at most 100 times (about 5 s), until the boxes arrive.
        for (int i = 0; i < 100 && boxes == null; i++) {
            Thread.sleep(50);
            boxes = highlighter.getHighlights(page, " car blue ", view);
        }
        assertEquals(2, boxes.size());
        // The boxes follow the rects: the first starts at y 20, and the second ends at 40 + 12 =
        // 52; the spaces around the query add no box.
        assertEquals(20f, boxes.get(0).top, 0f);
        assertEquals(52f, boxes.get(1).bottom, 0f);

        // Two spaces typed between the words: the empty term between them marks nothing.
        List<RectF> spaced = null;
        for (int i = 0; i < 100 && spaced == null; i++) {
            Thread.sleep(50);
            spaced = highlighter.getHighlights(page, "car  blue", view);
        }
        highlighter.dispose();
        assertEquals(2, spaced.size());
    }
}
