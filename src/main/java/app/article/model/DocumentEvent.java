package app.article.model;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.text.TextUtils;
import android.util.Xml;

import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import org.xml.sax.Attributes;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import article.ArticleXmlParser;
import comments.CommentsTarget;
import files.FileUtils;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import qi.Bookmark;
import qi.BookmarkGroup;

/**
 * The layout of one downloaded issue: its pages in order (each an ArticleMeta) and the articles
 * placed on them, keyed by article id. It is read from the issue's layout archive; pages the
 * layout does not describe are still listed, without articles, up to the issue's page count.
 */
public class DocumentEvent {

    /**
     * Articles per page of ids when they are requested from the server.
     */
    public static final int ARTICLE_ID_PAGE = 40;

    public MyLibraryItem libraryItem;
    public List pageItems = new ArrayList();
    /**
     * Every article of the layout by its id (the section's AID). A later section with the same id
     * replaces the earlier one.
     */
    public final Map<String, Article> articles = new LinkedHashMap<>();

    public DocumentEvent() {
    }

    public DocumentEvent(MyLibraryItem item) {
        this.libraryItem = item;
    }

    /**
     * Reads the item's layout archive. Returns null when the archive is there but can't be read.
     */
    public static DocumentEvent create(MyLibraryItem item) {
        DocumentEvent document = new DocumentEvent(item);
        File layout = item.getLayoutDir();
        if (layout != null && layout.isFile()) {
            try {
                document.parseLayout(layout);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        document.addMissingPages(item.getPageCount());
        return document;
    }

    public static DocumentEvent fromItem(MyLibraryItem item) {
        return create(item);
    }

    /**
     * The layout is the first XML entry of the archive: an issue element holding page elements,
     * each with its box (rect) and its sections (articles).
     */
    public void parseLayout(File layout) throws Exception {
        ZipFile zipFile = new ZipFile(layout);
        try {
            ZipEntry layoutEntry = null;
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory() && entry.getName().toLowerCase().endsWith(".xml")) {
                    layoutEntry = entry;
                    break;
                }
            }
            // An archive with no layout (the LOG-only one written when nothing was to download)
            // gives no pages.
            if (layoutEntry == null) {
                return;
            }

            RootElement root = new RootElement("issue");
            root.setStartElementListener(new IssueStartListener(this));
            Element page = root.getChild("page");
            final ArticleXmlParser sectionParser = new ArticleXmlParser(this, page.getChild("section"));
            page.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    ArticleMeta meta = new ArticleMeta(parseInt(attributes.getValue("PageNo"), pageItems.size() + 1));
                    meta.pageName = attributes.getValue("PageName");
                    meta.pageLabel = attributes.getValue("PageLabel");
                    if (TextUtils.isEmpty(meta.pageLabel)) {
                        meta.pageLabel = TextUtils.isEmpty(meta.pageName) ? String.valueOf(meta.pageNumber) : meta.pageName;
                    }
                    meta.sectionName = attributes.getValue("SectionName");
                    meta.document = DocumentEvent.this;
                    meta.libraryItem = libraryItem;
                    sectionParser.pageInfo = meta;
                }
            });
            page.getChild("rect").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    sectionParser.pageInfo.bounds = PageRect.parse(body);
                }
            });
            page.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    ArticleMeta meta = sectionParser.pageInfo;
                    meta.articles = sectionParser.articles != null ? sectionParser.articles : new ArrayList<Article>();
                    sectionParser.articles = null;
                    for (Article article : meta.articles) {
                        if (article.firstPage == null) {
                            article.firstPage = meta;
                        }
                    }
                    pageItems.add(meta);
                }
            });

            InputStream is = zipFile.getInputStream(layoutEntry);
            try {
                Xml.parse(is, Xml.Encoding.UTF_8, root.getContentHandler());
            } finally {
                FileUtils.closeQuietly(is);
            }
        } finally {
            zipFile.close();
        }
    }

    static int parseInt(String value, int defaultValue) {
        try {
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Pages up to pageCount that the layout did not list are added without articles.
     */
    public void addMissingPages(int pageCount) {
        for (int number = pageItems.size() + 1; number <= pageCount; number++) {
            ArticleMeta meta = new ArticleMeta(number);
            meta.pageLabel = String.valueOf(number);
            meta.document = this;
            meta.libraryItem = libraryItem;
            pageItems.add(meta);
        }
    }

    public List<ArticleMeta> getPages() {
        return pageItems;
    }

    /**
     * The page of the given number (1 for the first), or null outside the issue.
     */
    public ArticleMeta getPage(int number) {
        List<ArticleMeta> pages = getPages();
        if (pages == null || number < 1 || number > pages.size()) {
            return null;
        }
        return pages.get(number - 1);
    }

    public MyLibraryItem getItem() {
        return libraryItem;
    }

    public MyLibraryItem getIssue() {
        return getItem();
    }

    public MyLibraryItem getLibraryItem() {
        return getItem();
    }

    public MyLibraryItem getSource() {
        return getItem();
    }

    public int getPageIndex() {
        MyLibraryItem item = getItem();
        return item == null ? 0 : Math.max(0, item.currentPageNumber - 1);
    }

    public boolean isEmpty() {
        return getPages() == null || getPages().isEmpty();
    }

    public boolean isLocked() {
        MyLibraryItem item = getItem();
        return item != null && item.isReadOnly;
    }

    public boolean isRightToLeft() {
        MyLibraryItem item = getItem();
        return item != null && item.isRightToLeft();
    }

    public boolean hasArticles() {
        return !articles.isEmpty();
    }

    /**
     * The layout is loaded and places articles on the pages.
     */
    public boolean isAvailable() {
        return !isEmpty() && hasArticles();
    }

    public Article findArticle(String articleId) {
        return articles.get(String.valueOf(articleId));
    }

    public Article getArticle(String articleId) {
        return findArticle(articleId);
    }

    /**
     * The first article of the page the issue is open at.
     */
    public Article getArticle() {
        MyLibraryItem item = getItem();
        ArticleMeta page = getPage(item == null ? 1 : Math.max(1, item.currentPageNumber));
        if (page != null && page.articles != null && !page.articles.isEmpty()) {
            return page.articles.get(0);
        }
        List<Article> all = getArticles();
        return all.isEmpty() ? null : all.get(0);
    }

    /**
     * Every part of the article on every page (an article running over several pages has one
     * part on each).
     */
    public List<Article> findArticles(String articleId) {
        List<Article> found = new ArrayList<>();
        for (ArticleMeta page : getPages()) {
            if (page.articles == null) {
                continue;
            }
            for (Article article : page.articles) {
                if (TextUtils.equals(article.contentUrl, articleId)) {
                    found.add(article);
                }
            }
        }
        return found;
    }

    /**
     * The articles of all pages in page order, each id once.
     */
    public List<Article> getArticles() {
        Map<String, Article> byId = new LinkedHashMap<>();
        for (ArticleMeta page : getPages()) {
            if (page.articles == null) {
                continue;
            }
            for (Article article : page.articles) {
                if (!byId.containsKey(article.contentUrl)) {
                    byId.put(article.contentUrl, article);
                }
            }
        }
        return new ArrayList<>(byId.values());
    }

    public List<Article> getTocItems() {
        return getArticles();
    }

    public List<String> getArticleIds() {
        List<String> ids = new ArrayList<>();
        for (Article article : getArticles()) {
            if (article.contentUrl != null) {
                ids.add(article.contentUrl);
            }
        }
        return ids;
    }

    /**
     * The ids from offset on, at most ARTICLE_ID_PAGE of them.
     */
    public Collection<String> getArticleIdsPage(int offset) {
        List<String> ids = getArticleIds();
        int from = Math.min(offset, ids.size());
        return new ArrayList<>(ids.subList(from, Math.min(from + ARTICLE_ID_PAGE, ids.size())));
    }

    public List<Article> getBookmarks() {
        List<Article> bookmarks = new ArrayList<>();
        for (Article article : getArticles()) {
            if (article.bookmarkId != null) {
                bookmarks.add(article);
            }
        }
        return bookmarks;
    }

    /**
     * One group per page that holds bookmarked articles.
     */
    public List<BookmarkGroup> getBookmarkGroups() {
        List<BookmarkGroup> groups = new ArrayList<>();
        for (ArticleMeta page : getPages()) {
            if (page.articles == null) {
                continue;
            }
            BookmarkGroup group = null;
            for (Article article : page.articles) {
                if (article.bookmarkId == null) {
                    continue;
                }
                if (group == null) {
                    group = new BookmarkGroup();
                    group.pages.add(page.pageNumber);
                    groups.add(group);
                }
                group.items.add(new Bookmark(article.contentUrl, article.bookmarkId));
            }
        }
        return groups;
    }

    /**
     * The section names in page order, each once.
     */
    public List<String> getSections() {
        Set<String> sections = new LinkedHashSet<>();
        for (ArticleMeta page : getPages()) {
            if (!TextUtils.isEmpty(page.sectionName)) {
                sections.add(page.sectionName);
            }
        }
        return new ArrayList<>(sections);
    }

    /**
     * The section names of at least minWords words.
     */
    public List<String> getSectionTitles(int minWords) {
        List<String> titles = new ArrayList<>();
        for (String section : getSections()) {
            if (section.trim().split("\\s+").length >= minWords) {
                titles.add(section);
            }
        }
        return titles;
    }

    /**
     * The page sets of this issue that the server has given (collections and comments hang on
     * them).
     */
    public final List<CommentsTarget> pageSets = new ArrayList<>();

    /**
     * Advert slots of the issue, by the pages they cover.
     */
    public final List<CommentsTarget> adverts = new ArrayList<>();

    /**
     * The first known page set that covers all the given pages, or null.
     */
    public CommentsTarget getPageGroup(Set<Integer> pageGroup) {
        for (CommentsTarget pageSet : pageSets) {
            if (pageSet.containsPages(pageGroup)) {
                return pageSet;
            }
        }
        return null;
    }

    public List<CommentsTarget> getAdverts() {
        return new ArrayList<>(adverts);
    }

    /**
     * Reads the text of every article from the layout archive (call it off the main thread) and
     * returns the articles in page order.
     */
    public List<Article> loadArticles() throws java.io.IOException {
        MyLibraryItem item = getItem();
        File layout = item == null ? null : item.getLayoutDir();
        if (layout != null && layout.isFile()) {
            ZipFile zipFile = new ZipFile(layout);
            try {
                for (ArticleMeta page : getPages()) {
                    if (page.articles == null) {
                        continue;
                    }
                    for (Article article : page.articles) {
                        article.loadBodyLines(zipFile);
                    }
                }
            } finally {
                zipFile.close();
            }
        }
        return getArticles();
    }

    /**
     * Reads the text of every article off the main thread, then runs onLoaded on the main thread,
     * also when reading fails.
     */
    public Disposable loadArticles(final Runnable onLoaded) {
        return Completable.fromAction(new io.reactivex.functions.Action() {
            @Override
            public void run() throws Exception {
                loadArticles();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Action() {
                    @Override
                    public void run() {
                        onLoaded.run();
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        onLoaded.run();
                    }
                });
    }
}
