package xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One element of a parsed XML reply: its tag, attributes, text and child elements. parse fills
 * this node with the document's root element.
 */
public class XmlNode {
    public String tag;
    public String text;
    // The same text, under the name the form parsers read.
    public String value;
    public final Map<String, String> attributes = new LinkedHashMap<>();
    public final List<XmlNode> children = new ArrayList<>();
    // The first child of each tag.
    public final Map<String, XmlNode> childrenByName = new HashMap<>();

    public void parse(InputStream stream) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(stream, null);
        read(parser);
    }

    public void parse(String xml) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        read(parser);
    }

    private void read(XmlPullParser parser) throws XmlPullParserException, IOException {
        int event = parser.getEventType();
        while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT) {
            event = parser.next();
        }
        if (event == XmlPullParser.START_TAG) {
            readElement(parser, this);
        }
    }

    /**
     * Reads the element the parser stands on, up to its end tag, into node.
     */
    private static void readElement(XmlPullParser parser, XmlNode node) throws XmlPullParserException, IOException {
        node.tag = parser.getName();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            node.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        StringBuilder text = new StringBuilder();
        int event = parser.next();
        while (event != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                XmlNode child = new XmlNode();
                readElement(parser, child);
                node.children.add(child);
                if (!node.childrenByName.containsKey(child.tag)) {
                    node.childrenByName.put(child.tag, child);
                }
            } else if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                break;
            }
            event = parser.next();
        }
        node.text = text.toString().trim();
        node.value = node.text;
    }

    /**
     * The first child with the tag, or null.
     */
    public XmlNode child(String name) {
        return childrenByName.get(name);
    }

    public XmlNode getChild(String name) {
        return childrenByName.get(name);
    }

    /**
     * The first element with the tag below this one, searched depth first; null when there is
     * none.
     */
    public XmlNode findChild(String name) {
        for (XmlNode child : children) {
            if (name.equals(child.tag)) {
                return child;
            }
            XmlNode found = child.findChild(name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Drops the parsed children.
     */
    public void clear() {
        children.clear();
        childrenByName.clear();
    }
}
