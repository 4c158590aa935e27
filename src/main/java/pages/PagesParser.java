package pages;

import android.sax.Element;
import android.sax.StartElementListener;
import android.text.TextUtils;

import org.xml.sax.Attributes;

import java.util.ArrayList;
import java.util.List;

import app.article.model.ArticleMeta;
import app.article.model.DocumentEvent;

/**
 * Reads the page list of an activation response (DocumentInfo/Pages, one Page element a page,
 * with the same attributes as the pages of an issue's layout) into the document's pages. The
 * listeners are set here; the pages arrive while the response is parsed.
 */
public class PagesParser {
    public final DocumentEvent document;
    public final List<ArticleMeta> pages = new ArrayList<>();

    public PagesParser(DocumentEvent document, String namespace, Element pagesElement) {
        this.document = document;
        pagesElement.getChild(namespace, "Page").setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                ArticleMeta meta = new ArticleMeta(parseInt(attributes.getValue("PageNo"), pages.size() + 1));
                meta.pageName = attributes.getValue("PageName");
                meta.pageLabel = attributes.getValue("PageLabel");
                if (TextUtils.isEmpty(meta.pageLabel)) {
                    meta.pageLabel = TextUtils.isEmpty(meta.pageName) ? String.valueOf(meta.pageNumber) : meta.pageName;
                }
                meta.sectionName = attributes.getValue("SectionName");
                meta.document = PagesParser.this.document;
                meta.libraryItem = PagesParser.this.document.libraryItem;
                pages.add(meta);
                PagesParser.this.document.pageItems.add(meta);
            }
        });
    }

    private static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
