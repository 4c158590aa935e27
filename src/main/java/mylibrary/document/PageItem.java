/*
 * Turns one document page into ArticleMeta. Its number becomes both name and label, and its size
 * becomes the bounds with fixed 50-unit margins. Its Hyperlink elements become PageLinks, each
 * carrying the type, the URL and one rectangle per area.
 */
package mylibrary.document;

import app.article.model.ArticleMeta;
import app.article.model.PageLink;
import app.article.model.PageRect;

import kotlin.collections.CollectionsKt;

import com.evsanor.dravino.android.publications.model.Document;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class PageItem extends ArticleMeta {
    
    public PageItem(Document.Format.Page page) {
        pageNumber = page.getPageNumber();
        pageName = String.valueOf(pageNumber);
        pageLabel = String.valueOf(pageNumber);
        margins = new int[] {50, 50};
        bounds = new PageRect(0, 0, page.getWidth(), page.getHeight());

        Iterable<Document.Format.Element> pageHyperlinks2 = page.getElements();

        List<PageLink> elements = null;
        if (pageHyperlinks2 != null) {

            List<Document.Format.Element> pageHyperlinks = new ArrayList<>();
            for (Document.Format.Element pageHyperlink : pageHyperlinks2) {
                // Objects.equals leaves out elements with a null type without throwing.
                if (Objects.equals(pageHyperlink.getType(), "Hyperlink")) {
                    pageHyperlinks.add(pageHyperlink);
                }
            }

            // collectionSizeOrDefault gives the size for a Collection and 10 for other iterables;
            // it only sets the initial capacity.
            List<PageLink> links = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pageHyperlinks, 10));
            for (Document.Format.Element pageHyperlink : pageHyperlinks) {
                String type = pageHyperlink.getType();
                String url = pageHyperlink.getUrl();

                Iterable<Document.Format.Area> areas = pageHyperlink.getAreas();

                List<PageRect> rects = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(areas, 10));
                // Areas are iterated directly, so every hyperlink needs a non-null area list. The
                // int casts drop any fractional part, so an x of 12.9 becomes 12.
                for (Document.Format.Area area : areas) {
                    rects.add(new PageRect((int) area.getX(),
                            (int) area.getY(),
                            (int) area.getWidth(),
                            (int) area.getHeight()));
                }

                links.add(new PageLink(type, url, rects));
            }
            elements = CollectionsKt.toList(links);
        }

        // links is null when the page has no element list, and empty when it has elements but no
        // hyperlinks.
        this.links = elements;
    }

}
