/*
 * Models one article region of an issue page: ids, a page rectangle, rich title and byline, an
 * issue link and a lazily resolved url. The nested parser builds these objects in one of two ways.
 * From XML, android.sax listeners work in order: a start element creates `current`, a rect child
 * sets its rectangle, and the end element fills title and byline and appends the article. From a
 * JSON object, fromJson builds one article directly. equals and hashCode call getUrl, so comparing
 * or hashing an article can resolve and store its url.
 */
package app.article.model;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.StartElementListener;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.evsanor.dravino.android.core.Service;

import services.ServiceConfig;
import app.di3.AppComponent2;
import app.dravino.dispatch.ServiceProvider;
import app.json.JsonUtils;
import app.publication.tasks.ServiceHolder;
import kotlin.jvm.internal.Intrinsics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.xml.sax.Attributes;

public class Article2 {

    /**
     * Gives a url only when a user is signed in and a current service exists; otherwise null,
     * which getUrl treats as no service route.
     */
    public static String getServiceUrl() {
        String url = null;
        if (AppComponent2.current().getStorageManager().isSignedIn()) {
            Service service = ServiceProvider.getCurrent();
            if (service != null) {
                url = ServiceHolder.forService(service).getUrl();
            }
        }
        return url;
    }

    /**
     * A null or empty key yields null. Otherwise the key is URL-encoded as UTF-8 into a regionKey
     * query, e.g. base B and key "a b" give "B?regionKey=a+b"; the catch path appends the key as
     * is.
     */
    public static String buildRegionUrl(String baseUrl, String regionKey) {
        if (TextUtils.isEmpty(regionKey)) {
            return null;
        }
        try {
            return baseUrl + "?regionKey=" + URLEncoder.encode(regionKey, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return baseUrl + "?regionKey=" + regionKey;
        }
    }

    /**
     * Set directly by fromJson or subclasses, or filled by getUrl; while it is null, getUrl tries
     * to resolve it again on every call.
     */
    public String url;
    public Article issue;
    public PageRect rect;
    public UUID regionId;
    public String regionKey;
    public long articleId;
    public RichText title;
    public RichText byline;

    public Article2() {
    }

    /**
     * Copies field references, so the copy shares its rect, title, byline and issue objects with
     * the source.
     */
    public Article2(Article2 other) {
        this.articleId = other.articleId;
        this.rect = other.rect;
        this.url = other.url;
        this.issue = other.issue;
        this.regionId = other.regionId;
        this.regionKey = other.regionKey;
        this.title = other.title;
        this.byline = other.byline;
    }

    /**
     * Resolves once and stores the result in url. With no issue info but a region key, the url is
     * the service config's base url followed directly by the key. Otherwise a signed-in service
     * url is needed: a region key gives a regionKey query, else issue info gives a regionguid and
     * file query. A failed attempt leaves url null, so a later call tries again.
     */
    public String getUrl() {
        if (url == null) {
            IssueInfo issueInfo = issue != null ? issue.issueInfo : null;
            if (issueInfo == null && regionKey != null) {
                ServiceConfig dispatch = (ServiceConfig) ServiceConfig.getInstance().getConfig();
                if (dispatch != null) {
                    url = dispatch.baseUrl + regionKey;
                }
            } else {
                String serviceUrl = getServiceUrl();
                if (!TextUtils.isEmpty(serviceUrl)) {
                    if (regionKey != null) {
                        url = buildRegionUrl(serviceUrl, regionKey);
                    } else if (issueInfo != null) {
                        url = String.format("%s?regionguid=%s&file=%s", serviceUrl, regionId, issueInfo.getIssueId());
                    }
                }
            }
        }
        return url;
    }

    /**
     * Copies only the title and byline references and returns this so calls can chain.
     */
    public Article2 copyContentFrom(Article2 source) {
        this.title = source.title;
        this.byline = source.byline;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Article2 article2 = (Article2) o;

        if (articleId != article2.articleId) return false;
        // getUrl may resolve and store the url of either object here; the issue is compared only
        // through its contentUrl.
        if (!Intrinsics.areEqual(this.getUrl(), article2.getUrl())) return false;
        if (!Intrinsics.areEqual(rect, article2.rect)) return false;
        if (!Intrinsics.areEqual(regionId, article2.regionId)) return false;
        if (!Intrinsics.areEqual(regionKey, article2.regionKey)) return false;
        if (!Intrinsics.areEqual(title, article2.title)) return false;
        if (!Intrinsics.areEqual(byline, article2.byline)) return false;
        if (!Intrinsics.areEqual(issue != null ? issue.contentUrl : null,
                article2.issue != null ? article2.issue.contentUrl : null)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal articles hash alike; the long id is narrowed to
        // its low 32 bits.
        int result = (int) articleId;
        result = 31 * result + (this.getUrl() != null ? this.getUrl().hashCode() : 0);
        result = 31 * result + (rect != null ? rect.hashCode() : 0);
        result = 31 * result + (regionId != null ? regionId.hashCode() : 0);
        result = 31 * result + (regionKey != null ? regionKey.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (byline != null ? byline.hashCode() : 0);
        result = 31 * result + (issue != null && issue.contentUrl != null ? issue.contentUrl.hashCode() : 0);
        return result;
    }

    /**
     * One instance binds to one XML element. `current` carries the article under construction
     * between callbacks, and `issue` must be set before parsing so each new article links to it.
     * `articles` stays null until the first article ends.
     */
    public static class ArticleListParser {

        public final RichText.TextHolder captionParser;
        public final RichText.TextHolder bylineParser;
        public Article issue;
        public List<Article2> articles = null;

        public Article2 current;

        public ArticleListParser(Element root) {
            this.captionParser = new RichText.TextHolder(root.getChild("caption"));
            this.bylineParser = new RichText.TextHolder(root.getChild("byline"));
            root.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    current = new Article2();
                    // A missing or malformed regionguid or id attribute makes UUID.fromString or
                    // Long.valueOf throw, which aborts the parse.
                    current.regionId = UUID.fromString(attributes.getValue("regionguid"));
                    current.articleId = Long.valueOf(attributes.getValue("id"));
                    current.issue = issue;
                }
            });
            root.getChild("rect").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    current.rect = PageRect.parse(body);
                }
            });
            root.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    // getText turns blank text into null. Clearing both holders afterwards keeps
                    // one article's caption or byline from carrying into the next.
                    current.title = captionParser.getText();
                    current.byline = bylineParser.getText();
                    if (articles == null) {
                        articles = new ArrayList<>();
                    }
                    articles.add(current);
                    captionParser.text = null;
                    bylineParser.text = null;
                }
            });
        }

        /**
         * Tries "Id" before "id". A numeric id goes to articleId and a string id to regionKey,
         * e.g. {"id":"k1"} gives regionKey "k1" and articleId 0. A found id that is not a JSON
         * primitive makes getAsJsonPrimitive throw.
         */
        public static Article2 fromJson(JsonObject element) {
            Article2 article = new Article2();

            JsonPrimitive idElement = null;
            String[] keys = new String[]{"Id", "id"};
            for (String key : keys) {
                JsonElement found = JsonUtils.findElement(element, key);
                idElement = found != null ? found.getAsJsonPrimitive() : null;
                if (idElement != null) {
                    break;
                }
            }

            if (idElement != null) {
                if (idElement.isNumber()) {
                    article.articleId = idElement.getAsLong();
                } else if (idElement.isString()) {
                    try {
                        article.regionKey = idElement.getAsString();
                    } catch (Exception ignored) {
                    }
                }
            }

            JsonElement byline = element.get("Byline");
            if (byline != null && !byline.isJsonNull()) {
                article.byline = new RichText(byline);
            }

            // A non-empty Title or caption string wins; otherwise the Text element, whether string
            // or object, becomes the title.
            String caption = JsonUtils.getFirstString(element, null,
                "Title", "caption");

            if (!TextUtils.isEmpty(caption)) {
                article.title = new RichText(caption);
            } else {
                JsonElement text = element.get("Text");
                if (text != null && !text.isJsonNull()) {
                    article.title = new RichText(text);
                }
            }

            int width = JsonUtils.getFirstInt(element, 0, -1,
                "Width", "width", "size.width");
            int height = JsonUtils.getFirstInt(element, 0, -1,
                "Height", "height", "size.height");

            // The rectangle sits at the origin and carries only the size read from the listed
            // keys.
            article.rect = new PageRect(0, 0, width, height);

            JsonElement url = element.get("Url");
            if (url != null && !url.isJsonNull()) {
                article.url = url.getAsString();
            }

            return article;
        }
    }
}
