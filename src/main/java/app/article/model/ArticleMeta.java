package app.article.model;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.util.List;

import model.PageMedia;

/**
 * One page of an issue: its number and names, its box in page units, and what lies on it (articles,
 * links, media regions). The layout that holds it is its document.
 */
public class ArticleMeta {
    public int pageNumber;
    public String pageName;
    public String pageLabel;
    public String sectionName;
    /**
     * Left and right margins of the page image, in page units.
     */
    public int[] margins;
    public PageRect bounds;
    public List<PageLink> links;
    public List<Article> articles;
    public List<PageMedia> mediaRegions;
    public DocumentEvent document;
    public MyLibraryItem libraryItem;

    public ArticleMeta() {
    }

    public ArticleMeta(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * The page was shown: its issue remembers it as the page to reopen at.
     */
    public void markViewed() {
        MyLibraryItem item = libraryItem;
        if (item != null && item.currentPageNumber != pageNumber) {
            item.setCurrentPageNumber(pageNumber);
        }
    }

    /**
     * The box of the item's first page that has one, from its loaded layout; null while no layout
     * is loaded.
     */
    public static PageRect findPageRect(MyLibraryItem item) {
        DocumentEvent document = item.document;
        if (document == null) {
            return null;
        }
        for (Object page : document.getPages()) {
            PageRect bounds = ((ArticleMeta) page).bounds;
            if (bounds != null) {
                return bounds;
            }
        }
        return null;
    }
}
