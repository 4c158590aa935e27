/*
 * Builds Article objects from sectioned XML through android.sax listeners. The constructor
 * registers start, text and end callbacks on a section element and its children, and the later SAX
 * parse drives them. A section start creates currentArticle and registers it in the
 * DocumentEvent's article map. Child callbacks then fill its content path, rectangles and
 * cross-links while the section is open. The section end copies the collected text and images into
 * the article and appends it to articles.
 */
package article;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.StartElementListener;

import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.xml.sax.Attributes;

import app.article.model.Article;
import app.article.model.ArticleMeta;
import app.article.model.Article2;
import app.article.model.ArticleRef;
import app.article.model.DocumentEvent;
import app.article.model.ItemIndex;
import app.article.model.PageRect;
import app.article.model.RichText;

public class ArticleXmlParser {

    /**
     * The article of the section currently open. Every listener writes into it, so child callbacks
     * only work between a section's start and end.
     */
    public Article currentArticle;
    /**
     * Stays null until the first section ends, then collects each finished article in document
     * order.
     */
    public List<Article> articles = null;
    public int depth = 0;
    /**
     * Must be set before a section starts. Each start stores this same object as the article's
     * lastPage and reads its sectionName for the feed section.
     */
    public ArticleMeta pageInfo;


    /**
     * The text holders and the image parser are created once and reused for every section, which
     * is why the end listener clears each one after copying its value.
     */
    public ArticleXmlParser(DocumentEvent documentEvent, Element sectionElement) {
        final RichText.TextHolder titleHolder = new RichText.TextHolder(sectionElement.getChild("title"));
        final RichText.TextHolder subtitleHolder = new RichText.TextHolder(sectionElement.getChild("subtitle"));
        final RichText.TextHolder descriptionHolder = new RichText.TextHolder(sectionElement.getChild("copyright"));
        final RichText.TextHolder byLineHolder = new RichText.TextHolder(sectionElement.getChild("byline"));
        final RichText.TextHolder subSectionHolder = new RichText.TextHolder(sectionElement.getChild("subsection"));
        final RichText.TextHolder annotationHolder = new RichText.TextHolder(sectionElement.getChild("annotation"));
        final Article2.ArticleListParser imageHolder = new Article2.ArticleListParser(sectionElement.getChild("image"));

        sectionElement.setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                currentArticle = new Article();
                depth++;
                currentArticle.issue = documentEvent;
                currentArticle.lastPage = pageInfo;
                // AID becomes contentUrl, region-id becomes displayName and article-key becomes
                // overrideTitle.
                currentArticle.contentUrl = attributes.getValue("AID");
                currentArticle.displayName = attributes.getValue("region-id");
                currentArticle.overrideTitle = attributes.getValue("article-key");
                currentArticle.issueInfo = documentEvent.getIssue().getIssueInfo();
                currentArticle.setFeedSection(new HomeFeedSection(pageInfo.sectionName));
                String articleRate = attributes.getValue("article-rate");
                if (articleRate != null && articleRate.length() > 0) {
                    try {
                        // A Canadian number format reads a dot as the decimal point and a comma as
                        // grouping, so "1,234.5" gives 1234.5. A value it cannot parse is logged
                        // and leaves score unchanged.
                        currentArticle.score = NumberFormat.getInstance(Locale.CANADA).parse(articleRate).doubleValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The article is registered under String.valueOf of its AID when the section
                // opens, so a section without AID is keyed "null".
                documentEvent.articles.put(String.valueOf(currentArticle.contentUrl), currentArticle);
                // Images parsed inside this section are attached to the new article.
                imageHolder.issue = currentArticle;
            }
        });

        sectionElement.getChild("text").setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                currentArticle.contentPath = attributes.getValue("file");
            }
        });

        sectionElement.getChild("rect").setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String str) {
                // Text that PageRect.parse turns into null is skipped. Every accepted rectangle is
                // appended, so one article can cover several areas.
                PageRect rect = PageRect.parse(str);
                if (rect != null) {
                    currentArticle.rects.add(rect);
                }
            }
        });

        Element toCrossLinkArray = sectionElement.getChild("toCrossLinkArticle");

        toCrossLinkArray.setStartElementListener(new StartElementListener() {

            @Override
            public void start(Attributes attributes) {

                // AID must be a valid UUID string, since UUID.fromString rejects anything else.
                // The rect child below writes into this link, so it relies on this start listener
                // having run first.
                currentArticle.nextLink = new ArticleRef(currentArticle, UUID.fromString(attributes.getValue("AID")));

            }

        });

        toCrossLinkArray.getChild("rect").setEndTextElementListener(new EndTextElementListener() {

            @Override
            public void end(String str) {

                PageRect rect = PageRect.parse(str);
                if (rect != null) {
                    currentArticle.nextLink.bounds = rect;
                }

            }

        });

        Element fromCrossLinkArray = sectionElement.getChild("fromCrossLinkArticle");

        fromCrossLinkArray.setStartElementListener(new StartElementListener() {

            @Override
            public void start(Attributes attributes) {

                // Mirrors the outgoing link: the incoming article's UUID creates prevLink, and the
                // nested rect fills its bounds.
                currentArticle.prevLink = new ArticleRef(currentArticle, UUID.fromString(attributes.getValue("AID")));

            }

        });

        fromCrossLinkArray.getChild("rect").setEndTextElementListener(new EndTextElementListener() {

            @Override
            public void end(String str) {

                PageRect rect = PageRect.parse(str);
                if (rect != null) {
                    currentArticle.prevLink.bounds = rect;
                }

            }

        });

        Element toCrossLinkPage = sectionElement.getChild("toCrossLinkPage");

        toCrossLinkPage.setStartElementListener(new StartElementListener() {

            @Override
            public void start(Attributes attributes) {

                // PageNo must parse as a decimal int. The resulting ItemIndex becomes layout, and
                // its nested rect sets the bounds.
                currentArticle.layout = new ItemIndex(currentArticle, Integer.parseInt(attributes.getValue("PageNo")));

            }

        });

        toCrossLinkPage.getChild("rect").setEndTextElementListener(new EndTextElementListener() {

            @Override
            public void end(String str) {

                PageRect rect = PageRect.parse(str);
                if (rect != null) {
                    currentArticle.layout.bounds = rect;
                }

            }

        });

        sectionElement.setEndElementListener(new EndElementListener() {
            @Override
            public void end() {
                currentArticle.title = titleHolder.getText();
                titleHolder.text = null;
                currentArticle.heading = subtitleHolder.getText();
                subtitleHolder.text = null;
                currentArticle.teaser = descriptionHolder.getText();
                descriptionHolder.text = null;
                currentArticle.headingText = byLineHolder.getText();
                byLineHolder.text = null;
                currentArticle.byline = subSectionHolder.getText();
                subSectionHolder.text = null;
                currentArticle.sectionTitle = annotationHolder.getText();
                annotationHolder.text = null;
                // The section's images are handed over and the parser's list is reset for the next
                // section.
                currentArticle.mediaItems = imageHolder.articles;
                imageHolder.articles = null;
                if (articles == null) {
                    articles = new ArrayList<>();
                }
                // A section without a title gets an empty RichText, so every finished article has
                // a non-null title.
                if (currentArticle.title == null) {
                    currentArticle.title = new RichText();
                }
                // The issue language is loaded only while it is still null. Every article then
                // takes it as both language and summary.
                if (documentEvent.getIssue().language == null) {
                    documentEvent.getIssue().loadLanguage();
                }
                currentArticle.language = documentEvent.getIssue().language;
                currentArticle.summary = documentEvent.getIssue().language;
                articles.add(ArticleXmlParser.this.currentArticle);
            }

        });
    }
}
