/*
 * Models one article and the chain it forms with neighbouring articles through prevLink and
 * nextLink. getArticleChain drives most getters: titles, headings, section titles, images, names
 * and body lines are each gathered by walking that chain, and the inherited fields cache the first
 * non-empty value found along it. Body text is read lazily from a zip by loadBodyLines, which also
 * builds a soft-hyphenated copy; the text getters see only lines already loaded on each chain
 * article. Slugs, dates and channel ids come from author when set, else from issueInfo.
 */
package app.article.model;

import android.graphics.Rect;
import android.text.TextUtils;

import app.di3.AppComponent2;
import analytics.AnalyticProfile;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import comments.Comment;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;
import logging.Logger2;
import files.FileUtils;

@SuppressWarnings("unused")
public class Article implements Cloneable {
    /**
     * Default kind set by the constructor; isStandard compares kind against it.
     */
    private static final int KIND_STANDARD = 2;
    /**
     * Inserted at each offset from the hyphenation entry, marking an invisible point where a line
     * may break.
     */
    private static final String SOFT_HYPHEN = "\u00AD";
    public String contentPath;
    public String contentUrl;
    public String bookmarkId;
    public ArrayList<Comment> entries;

    public RichText heading;
    public RichText headingText;
    /**
     * inheritedHeading, inheritedSectionTitle and inheritedTitle cache the first non-empty value
     * found along the chain; once set they are never refreshed, and while null the chain is
     * scanned again on each call.
     */
    public RichText inheritedHeading;
    public RichText inheritedSectionTitle;
    public RichText inheritedTitle;
    @Deprecated
    public String legacyTitle;
    /**
     * volatile so the double-checked lock in loadBodyLines publishes the finished list to other
     * threads; null means not yet loaded.
     */
    public volatile List<RichText> lines;
    /**
     * Soft-hyphenated copy of lines; the very same list as lines when the zip has no hyphenation
     * entry.
     */
    public List<RichText> hyphenatedLines;
    public List<String> keywords;
    public List<Article2> pictures;

    public List<Article> relatedArticles;
    public RichText sectionTitle;
    public String summary;
    /**
     * The language code the article is written in; summary holds its original language.
     */
    public String language;
    public String suffix;
    public RichText teaser;
    public RichText byline;
    public RichText subheading;

    public List<ArticleImage> images;
    public String overrideTitle;
    /**
     * Page regions the article body covers; getBounds unions them.
     */
    public final List<PageRect> rects;
    public List<Article2> mediaItems;
    public String displayName;

    public int kind;
    public RichText title;
    public JsonElement rawJson;
    public ItemIndex layout;
    public boolean visible;
    /** Set when the article is placed on a page the reader shows; groupOnPage for all of its chain. */
    public boolean onPage;
    public boolean groupOnPage;
    public List<WeightedTag> tags;
    public List<Link2> links;
    public Author author;
    public boolean primary;
    public double score;
    public ArticleMeta firstPage;
    public ArticleMeta lastPage;
    public List<AnalyticProfile> attachments;
    public Set<String> categories;
    public ArticleRef prevLink;
    public ArticleRef nextLink;
    public Set<String> selectedIds;
    public String summaryText;
    public List<ArticleBlock> feedItems;
    public HomeFeedSection feedSection;

    public boolean premium;

    public int order;

    public DocumentEvent issue;

    public IssueInfo issueInfo;

    public int viewWidth, viewHeight, viewDensity;
    public int position;
    /**
     * The article's comment count, as the server last gave it.
     */
    public int rowCount;

    public float scale;

    public Article2 lead;

    /** How many more articles the source has, shown under the article; 0 hides the count. */
    public int moreArticlesCount;

    /** The cid of the publication the article's issue belongs to. */
    public String issueCid;

    /** The tracking string the server hands with the article, passed on to the reading map. */
    public String trackingInfo;

    /**
     * Sets up the collections other methods add to without null checks (rects, mediaItems,
     * selectedIds, tags, links) and marks the article visible and of the standard kind.
     */
    public Article() {
        rects = new ArrayList<>();
        mediaItems = new ArrayList<>();
        suffix = "";
        visible = true;
        selectedIds = new HashSet<>();
        tags = new ArrayList<>();
        links = new ArrayList<>();
        kind = KIND_STANDARD;
    }

    /**
     * Returns the smallest Rect enclosing every region, or null for a null or empty list; the
     * first region's Rect is the accumulator the rest are unioned into.
     */
    public static Rect unionBounds(List<PageRect> rects) {
        Rect res = null;
        if (rects != null && !rects.isEmpty()) {
            for (PageRect r : rects) {
                if (res == null) {
                    res = r.toRect();
                } else {
                    res.union(r.toRect());
                }
            }
        }
        return res;
    }

    /**
     * Double-checked lazy load. lines is published only once reading ends, so an empty
     * contentPath or an IOException leaves it empty or partial and the load is never retried. In
     * those cases hyphenatedLines stays null.
     */
    public void loadBodyLines(ZipFile zipFile) {
        if (lines == null) {
            synchronized (this) {
                if (lines == null) {
                    List<RichText> lines = new ArrayList<>();
                    // An article without a content path gets an empty list, and this early return
                    // leaves hyphenatedLines null.
                    if (TextUtils.isEmpty(contentPath)) {
                        this.lines = lines;
                        return;
                    }

                    try {
                        ZipEntry entry = zipFile.getEntry(contentPath);
                        InputStream is = zipFile.getInputStream(entry);
                        InputStreamReader isr = new InputStreamReader(is);
                        BufferedReader reader = new BufferedReader(isr);
                        String str;
                        try {
                            while ((str = reader.readLine()) != null) {
                                // Whitespace-only lines are dropped, so stored lines never include
                                // empty paragraphs.
                                if (!TextUtils.isEmpty(str.trim())) {
                                    lines.add(new RichText(str));
                                }
                            }
                        } finally {
                            FileUtils.closeQuietly(reader);
                            FileUtils.closeQuietly(isr);
                            FileUtils.closeQuietly(is);
                        }

                        DataInputStream input = null;
                        try {
                            // The hyphenation data sits beside the body as an entry with the same
                            // path plus ".h".
                            ZipEntry hyphenatedBodyEntry = zipFile.getEntry(contentPath + ".h");
                            if (hyphenatedBodyEntry == null) {
                                // Without hyphenation data both fields share one list; this return
                                // still passes through the outer finally, which publishes lines.
                                hyphenatedLines = lines;
                                return;
                            }

                            // Rejoins the kept lines with CRLF so the stored offsets index into
                            // exactly this text.
                            StringBuilder builder = new StringBuilder();
                            for (RichText s : lines) {
                                builder.append(s).append("\r\n");
                            }
                            String source = builder.toString();
                            input = new DataInputStream(new BufferedInputStream(zipFile.getInputStream(hyphenatedBodyEntry)));
                            // The entry is a run of 16-bit values, so its byte size halved gives
                            // the offset count.
                            int count = (int) (hyphenatedBodyEntry.getSize() / 2);

                            int lastIndex = 0;
                            builder = new StringBuilder();
                            for (int i = 0; i < count; i++) {
                                // Each value is stored little-endian; reverseBytes undoes
                                // DataInputStream's big-endian read and the mask makes it
                                // unsigned, so offsets reach up to 65535.
                                int offset = 0xFFFF & Short.reverseBytes(input.readShort());
                                // Offsets below the previous one or past the text's end are
                                // skipped. Example: source "abc\r\ndef\r\n" (length 10) with
                                // offsets 1 and 6 yields "a", hyphen, "bc\r\nd", hyphen, then the
                                // remaining "ef\r\n".
                                if (offset >= lastIndex && offset <= source.length()) {
                                    builder.append(source.substring(lastIndex, offset));
                                    builder.append(SOFT_HYPHEN);
                                    lastIndex = offset;
                                }
                            }
                            if (lastIndex < source.length()) {
                                builder.append(source.substring(lastIndex));
                            }

                            hyphenatedLines = new ArrayList<>();
                            // Splitting by line again restores one entry per line, now carrying
                            // the soft hyphens; readLine consumes the CRLF endings.
                            reader = new BufferedReader(new StringReader(builder.toString()));
                            try {
                                while ((str = reader.readLine()) != null) {
                                    if (!TextUtils.isEmpty(str.trim())) {
                                        hyphenatedLines.add(new RichText(str));
                                    }
                                }
                            } finally {
                                FileUtils.closeQuietly(reader);
                            }
                        } finally {
                            FileUtils.closeQuietly(input);
                        }
                    } catch (IOException e) {
                        // The exception is printed, not rethrown, so callers cannot tell a failed
                        // load from an empty article.
                        e.printStackTrace();
                    } finally {
                        this.lines = lines;
                    }
                }
            }
        }
    }

    /**
     * Replaces selectedIds with the "id" string of each array element; an element that is not a
     * JSON object makes getAsJsonObject throw.
     */
    public void setIdsFromJson(JsonArray ids) {
        selectedIds.clear();
        for (JsonElement j : ids) {
            selectedIds.add(j.getAsJsonObject().get("id").getAsString());
        }
    }

    /**
     * Same replacement as setIdsFromJson, taking each collection's id.
     */
    public void setIdsFromList(List<Collection> ids) {
        selectedIds.clear();
        for (Collection a : ids) {
            selectedIds.add(a.id);
        }
    }

    /**
     * Searches pictures and the chain's media items for the widest one whose region has non-zero
     * sides and a long-to-short side ratio of at most 7. Example: a 1400x100 region (ratio 14) is
     * skipped, an 800x600 one (ratio about 1.33) is kept.
     */
    public Article2 findLargestImage() {
        LinkedList<Article2> allMediaItems = new LinkedList<Article2>();
        if (pictures != null) {
            allMediaItems.addAll(pictures);
        }
        allMediaItems.addAll(this.collectImages());
        Article2 largestItem = null;
        int maxArea = 0;
        for (Article2 item : allMediaItems) {
            // pictures entries are added unfiltered, so items without a region are skipped here.
            if (item.rect == null) {
                continue;
            }

            float aspectRatio = 0;
            if (item.rect != null) {
                int maxProp = Math.max(item.rect.height, item.rect.width);
                int minProp = Math.min(item.rect.height, item.rect.width);
                if (maxProp == 0 || minProp == 0) {
                    aspectRatio = 0;
                } else {
                    aspectRatio = (maxProp * 1f) / minProp;
                }
            }
            if (aspectRatio == 0 || aspectRatio > 7.0f) {
                continue;
            }

            // Candidates are compared by rect width alone; on a tie the earlier item stays,
            // pictures coming before chain media.
            int area = item.rect.width;
            if (area > maxArea) {
                maxArea = area;
                largestItem = item;
            }
        }
        return largestItem;
    }

    /**
     * Also stamps the section onto feed items present now; items added to feedItems later are not
     * updated.
     */
    public void setFeedSection(HomeFeedSection feedSection) {
        this.feedSection = feedSection;
        if (feedItems != null) {
            for (ArticleBlock item : feedItems) {
                item.section = feedSection;
            }
        }
    }

    public void setViewSize(int width, int height, int density) {
        viewWidth = width;
        viewHeight = height;
        viewDensity = density;
    }

    public boolean isStandard() {
        return kind == Article.KIND_STANDARD;
    }

    /**
     * Builds the chain in reading order: with a set, prepends each resolved prevLink; with b set,
     * appends each resolved nextLink. A walk stops at a null link, an unresolved article, or one
     * already listed (by identity, as Article keeps Object's equals), so cycles end. Example: for
     * A<->B<->C called on B with both flags the result is [A, B, C]; with only b it is [B, C].
     */
    public final List<Article> getArticleChain(boolean a, boolean b) {
        ArrayList<Article> articles = new ArrayList<Article>();
        articles.add(this);

        if (a) {
            Article current = this;
            while (current.prevLink != null) {
                Article prevArticle = current.prevLink.resolve();
                if (prevArticle != null && !articles.contains(prevArticle)) {
                    articles.add(0, prevArticle);
                    current = prevArticle;
                } else {
                    break;
                }
            }
        }

        if (b) {
            Article current = this;
            while (current.nextLink != null) {
                Article nextArticle = current.nextLink.resolve();
                if (nextArticle != null && !articles.contains(nextArticle)) {
                    articles.add(nextArticle);
                    current = nextArticle;
                } else {
                    break;
                }
            }
        }
        return articles;
    }

    /**
     * Shallow copy through Object.clone: the copy shares every list, set and RichText with this
     * article, and null is returned instead of throwing if cloning fails.
     */
    public Article copy() {
        Article clone = null;
        try {
            clone = (Article) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    /**
     * Same shallow copy as copy(); the checked exception is caught inside, so a failure returns
     * null.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        Article clone = null;
        try {
            clone = (Article) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    /**
     * Own section title if non-empty, else the first non-empty one along the whole chain, cached
     * in inheritedSectionTitle; null when none exists.
     */
    public RichText getSectionTitle() {
        if (sectionTitle != null && !TextUtils.isEmpty(sectionTitle.text)) {
            return sectionTitle;
        }

        if (inheritedSectionTitle == null) {
            for (Article item : getArticleChain(true, true)) {
                if (item.sectionTitle != null && !TextUtils.isEmpty(item.sectionTitle.text)) {
                    inheritedSectionTitle = item.sectionTitle;
                    break;
                }
            }
        }
        return inheritedSectionTitle;
    }

    /**
     * Union of the body regions and, when includeTitle is set, the title's regions; null if
     * neither has any.
     */
    public Rect getBounds(boolean includeTitle) {
        Rect res;
        Rect titleBounds;

        res = Article.unionBounds(this.rects);
        if (includeTitle && this.title != null) {
            titleBounds = Article.unionBounds(this.title.rects);
            if (res == null) {
                res = titleBounds;
            } else if (titleBounds != null) {
                res.union(titleBounds);
            }
        }

        return res;
    }

    /**
     * Names the chain by its first article, using that article's override title or display name.
     */
    public String getDisplayName() {
        String result;

        Article firstArticle = getArticleChain(true, true).get(0);
        if (firstArticle != null) {
            result = firstArticle.getTitleOrName();
        } else {
            result = getTitleOrName();
        }

        return result;
    }

    /**
     * Same lookup as getSectionTitle, over headingText and cached in inheritedHeading.
     */
    public RichText getHeading() {
        if (headingText != null && !TextUtils.isEmpty(headingText.text)) {
            return headingText;
        }

        if (inheritedHeading == null) {
            for (Article item : getArticleChain(true, true)) {
                if (item.headingText != null && !TextUtils.isEmpty(
                        item.headingText.text)) {
                    inheritedHeading = item.headingText;
                    break;
                }
            }
        }
        return inheritedHeading;
    }

    /**
     * Gathers non-null media items that have a region from every chain article, in reading order.
     */
    public List<Article2> collectImages() {
        List<Article2> resultItems = new ArrayList<>();
        List<Article> chain = getArticleChain(true, true);
        for (Article article : chain) {
            if (article.mediaItems == null || article.mediaItems.isEmpty()) {
                continue;
            }

            for (Article2 item : article.mediaItems) {
                if (item == null || item.rect == null) {
                    continue;
                }

                resultItems.add(item);
            }
        }
        return resultItems;
    }

    /**
     * A non-empty overrideTitle wins over displayName.
     */
    public String getTitleOrName() {
        return !TextUtils.isEmpty(overrideTitle) ? overrideTitle : displayName;
    }

    /**
     * Built once from the plain lines of this and the following articles; whole lines are appended
     * until the text reaches 700 characters, so the last one can push past it. Example: lines of
     * 650 and 120 characters give 772 characters with the two newlines. The cache is never reset,
     * so lines loaded after the first call are not seen.
     */
    public String getSummaryText() {
        if (summaryText == null) {
            List<String> items = getTextLines(false, true, false);
            final int maxLength = 700;
            StringBuilder builder = new StringBuilder();
            for (int i = 0; builder.length() < maxLength && i < items.size(); i++) {
                String line = items.get(i);
                if (!line.isEmpty()) {
                    builder.append(line).append("\n");
                }
            }

            summaryText = builder.toString();
        }
        return summaryText;
    }

    /**
     * Returns the first comment whose profile or channel the current user follows, or null.
     */
    public Comment findPrimaryEntry() {
        if (entries != null) {
            for (Comment t : entries) {
                if ((t.profile != null && t.profile.followedByCurrentUser)
                        || (t.channel != null && t.channel.followedByCurrentUser)) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Display name of the first chain article flagged primary, else of the chain's first article.
     */
    public String getPrimaryName() {
        String result;
        List<Article> chain = getArticleChain(true, true);
        Article primaryFrame = null;
        for (Article t : chain) {
            if (t.primary) {
                primaryFrame = t;
                break;
            }
        }

        if (primaryFrame == null) {
            result = chain.get(0).displayName;
        } else {
            result = primaryFrame.displayName;
        }

        return result;
    }

    /**
     * Builds "channel/yyyyMMdd/title" from author, or "catalog/date/title" from issueInfo, cut to
     * 100 characters, so a 130-character result keeps its first 100. A failure while formatting is
     * logged and the slug is the title alone, since prefix is assigned only after format succeeds.
     */
    public String buildSlug() {
        String prefix = "";
        try {
            if (author != null) {
                prefix = String.format("%s/%s/", author.getChannelId(),
                        author.formatWithPattern("yyyyMMdd",
                                Locale.US));
            } else if (issueInfo != null) {
                prefix = String.format("%s/%s/", issueInfo.getCatalogName(),
                        issueInfo.getDateString());
            }
        } catch (Exception e) {
            Logger2.error("Article slug", e);
        }

        // Prefers the title inherited along the chain over the article's own.
        RichText slugTitle = getTitle() != null ? getTitle() : title;
        String slug = prefix + slugTitle.text;
        final int maxSlugLength = 100;
        if (slug.length() > maxSlugLength) {
            slug = slug.substring(0, maxSlugLength);
        }
        return slug;
    }

    /**
     * Author's created date as yyyyMMdd in the US locale, else the issue's date string, else
     * empty.
     */
    public String getDateString() {
        String result = "";

        if (author != null) {
            result = author.formatWithPattern("yyyyMMdd", Locale.US);
        } else if (issueInfo != null) {
            result = issueInfo.getDateString();
        }

        return result;
    }

    /**
     * The key the reading map files the article under: the id of the chain's first article, as
     * getDisplayName gives it.
     */
    public String getSourceKey() {
        return getDisplayName();
    }

    /**
     * Same precedence as getDateString: author's channel id, then the issue's catalog name, then
     * empty.
     */
    public String getChannelId() {
        String result = "";

        if (author != null) {
            result = author.getChannelId();
        } else if (issueInfo != null) {
            result = issueInfo.getCatalogName();
        }

        return result;
    }


    /**
     * Concatenates the plain lines of every chain article; articles whose lines are not loaded yet
     * contribute nothing.
     */
    public List<RichText> getBodyLines() throws IOException {
        List<RichText> lines = new ArrayList<>();
        List<Article> chain = getArticleChain(true, true);
        for (Article a : chain) {
            if (a.lines != null) {
                lines.addAll(a.lines);
            }
        }
        return lines;
    }

    public List<String> getLines() throws IOException {
        return getTextLines(true, true, false);
    }

    /**
     * Per article, hyphenated lines are used only when requested and loaded, otherwise plain
     * lines; returns each line's text in chain order.
     */
    public List<String> getTextLines(boolean includePrev, boolean includeNext,
                                     boolean useHyphenated) {
        List<String> lines = new ArrayList<>();
        List<Article> chain = getArticleChain(includePrev, includeNext);
        for (Article article : chain) {
            List<RichText> currentLines = null;
            if (useHyphenated && article.hyphenatedLines != null) {
                currentLines = article.hyphenatedLines;
            } else {
                currentLines = article.lines;
            }

            if (currentLines != null) {
                for (RichText s : currentLines) {
                    lines.add(s.text);
                }
            }
        }
        return lines;
    }

    public RichText getTitle() {
        return getTitleInherited(true);
    }

    /**
     * With inherit false, title is returned as is, even null or empty; otherwise the same lookup
     * as getSectionTitle over title, cached in inheritedTitle.
     */
    public RichText getTitleInherited(boolean inherit) {
        if (title != null && !TextUtils.isEmpty(title.text) || !inherit) {
            return title;
        }

        if (inheritedTitle == null) {
            for (Article item : getArticleChain(true, true)) {
                if (item.title != null && !TextUtils.isEmpty(item.title.text)) {
                    inheritedTitle = item.title;
                    break;
                }
            }
        }

        return inheritedTitle;
    }

    public boolean hasSelectedIds() {
        return selectedIds.size() > 0;
    }

    /**
     * Locked only when the lockArticles feature is on and the issue has no info, no library item,
     * or no access to that item.
     */
    public boolean isLocked() {
        boolean result = false;
        if (AppComponent2.current().getConfig().features.lockArticles) {
            if (issueInfo == null || issueInfo.getLibraryItem() == null
                    || !issueInfo.getLibraryItem().hasAccess) {
                result = true;
            }
        }

        return result;
    }
}
