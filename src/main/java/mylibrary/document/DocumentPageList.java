/*
 * Presents a document item's pages as a DocumentEvent: loadPages builds one PageItem per page of
 * the chosen format and links each one back to the item and to this list. Section, bookmark,
 * article and advert queries all answer with new empty lists. The page index is always 0, the list
 * never reports itself empty or locked, and right-to-left follows the item's RTL check.
 */
package mylibrary.document;

import app.article.model.Article;
import app.article.model.ArticleMeta;
import app.article.model.DocumentEvent;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;
import com.evsanor.dravino.android.publications.model.Document;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import comments.CommentsTarget;

public final class DocumentPageList extends DocumentEvent {

    public final DocumentLibraryItem item;

    public DocumentPageList(DocumentLibraryItem item) {
        this.item = item;
    }


    public void loadPages() {
        // Replaces pageItems on each call, so calling again rebuilds the list rather than
        // appending to it.
        pageItems = new ArrayList();

        List<Document.Format> formats = item.getDocument().getFormats();
        Document.Format selectedFormat = null;
        if (formats != null) {
            // First format whose page list is not known to be empty
            for (Document.Format format : formats) {
                if (format == null || format.getPages() == null || format.getPages().size() != 0) {
                    selectedFormat = format;
                    break;
                }
            }
        }
        // Unlike getPageCount, finding no suitable format is not an error here; pageItems simply
        // stays empty.
        if (selectedFormat != null) {
            List<Document.Format.Page> pages = selectedFormat.getPages();
            if (pages != null) {
                for (Document.Format.Page page : pages) {
                    // Null pages are skipped, so the list can be shorter than the page count.
                    if (page == null) {
                        continue;
                    }

                    ArticleMeta articleMeta = new PageItem(page);
                    // Each page item refers to its library item and to this page list.
                    articleMeta.libraryItem = item;
                    articleMeta.document = this;

                    pageItems.add(articleMeta);
                }
            }
        }
    }

    @Override
    public int getPageIndex() {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public boolean isRightToLeft() {
        return item.isRestricted();
    }

    @Override
    public CommentsTarget getPageGroup(Set<Integer> pageGroup) {
        return null;
    }

    @Override
    public MyLibraryItem getItem() {
        return item;
    }


    @Override
    public List<String> getSectionTitles(int minWords) {
        return new ArrayList<>();
    }

    @Override
    public List<String> getSections() {
        return new ArrayList<>();
    }

    @Override
    public List<Article> getBookmarks() {
        return new ArrayList<>();
    }

    @Override
    public List<Article> getArticles() {
        return new ArrayList<>();
    }

    @Override
    public List<CommentsTarget> getAdverts() {
        return new ArrayList<>();
    }


}
