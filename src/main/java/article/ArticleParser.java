/*
 * Turns a JSON article payload into an Article and accepts two key layouts. One is a lower-case
 * layout read through JsonUtils with defaults. The other is a capitalised layout marked by "Id",
 * where several values are read directly and must be present. parseArticle picks the layout by
 * checking for "Id", then fills text lines, media, related blocks, votes, page data and language.
 * It then passes the same Article to parseClassifications and parseLinks, and each of these
 * replaces one list on it. Both helpers take the key to read, so the two layouts can share them.
 */
package article;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import analytics.AnalyticProfile;

import comments.Comment;

import app.article.model.Article;
import app.article.model.ArticleBlock;
import app.article.model.ArticleImage;
import app.article.model.ArticleMeta;
import app.article.model.Article2;
import app.article.model.Author;
import app.article.model.IssueInfo;
import app.article.model.Link2;
import app.article.model.LinkType;
import app.article.model.PlaceholderArticle;
import app.article.model.RichText;
import app.article.model.WeightedTag;

import app.json.JsonUtils;

/**
 * Holds only static parsing methods; the empty constructor creates an instance that keeps no
 * state.
 */
public class ArticleParser {

    public ArticleParser() {
    }

    /**
     * Builds a new Article from one payload, and each layout branch creates and returns its own
     * instance. Fields whose keys are absent are left as the new Article already had them.
     */
    public static Article parseArticle(JsonObject json) {
        // Payloads without "Id" use the lower-case key format.
        if (!json.has("Id")) {
            // In this layout the single "id" value fills all three identifier fields, which the
            // capitalised layout reads separately from ArticleId, Id and Uid.
            Article article = new Article();
            String id = JsonUtils.getStringOr(json, "id", null);
            article.overrideTitle = id;
            article.displayName = id;
            article.contentUrl = id;
            // Each string is wrapped in RichText only when its key is present. The "author" string
            // goes to headingText, while the author field is filled from "publication" below.
            String title = JsonUtils.getStringOr(json, "title", null);
            if (title != null) {
                article.title = new RichText(title);
            }
            String author = JsonUtils.getStringOr(json, "author", null);
            if (author != null) {
                article.headingText = new RichText(author);
            }
            String subtitle = JsonUtils.getStringOr(json, "subtitle", null);
            if (subtitle != null) {
                article.heading = new RichText(subtitle);
            }
            JsonObject issueJson = JsonUtils.getObject(json, "issue");
            if (issueJson != null) {
                IssueInfo parsedIssue = IssueInfo.fromJson(issueJson);
                article.issueInfo = parsedIssue;
            }
            JsonObject publicationJson = JsonUtils.getObject(json, "publication");
            if (publicationJson != null) {
                article.author = Author.fromJson(publicationJson);
            }
            // Images are indexed by their "id" so that image paragraphs further down can attach
            // captions to them. Each image also goes into mediaItems with its issue pointing back
            // at this article. If two images share an id, both stay in mediaItems, but only the
            // later one is reachable through the map.
            Map imagesById = new HashMap();
            JsonArray imagesArray = JsonUtils.getArray(json, "images");
            if (imagesArray != null) {
                Iterator imageIterator = imagesArray.iterator();
                while (imageIterator.hasNext()) {
                    JsonElement imageElement = (JsonElement) imageIterator.next();
                    String imageId = JsonUtils.getStringOr(imageElement, "id", null);
                    Article2 image = Article2.ArticleListParser.fromJson(imageElement.getAsJsonObject());
                    image.issue = article;
                    article.mediaItems.add(image);
                    imagesById.put(imageId, image);
                }
            }
            // The three lists are created up front so the paragraph and video loops can add to
            // them even when neither array is present.
            article.lines = new ArrayList();
            article.images = new ArrayList();
            article.pictures = new ArrayList();
            JsonArray paragraphs = JsonUtils.getArray(json, "paragraphs");
            String shortContent = JsonUtils.getStringOr(json, "shortContent", null);
            if (paragraphs != null) {
                Iterator paragraphIterator = paragraphs.iterator();
                while (paragraphIterator.hasNext()) {
                    JsonElement paragraph = (JsonElement) paragraphIterator.next();
                    // Only "text" and "title" paragraphs become lines; "image" paragraphs add no
                    // line, and any other type is skipped.
                    String type = JsonUtils.getStringOr(paragraph, "type", null);
                    if ("text".equals(type) || "title".equals(type)) {
                        article.lines.add(new RichText(paragraph));
                    } else if ("image".equals(type)) {
                        String imageId = JsonUtils.getStringOr(paragraph, "imageId", null);
                        if (imageId != null) {
                            Article2 image = (Article2) imagesById.get(imageId);
                            String caption = JsonUtils.getStringOr(paragraph, "caption", null);
                            // The caption is applied only when the referenced image exists in the
                            // map and a caption is given. For example, imageId "a" with caption
                            // "Harbour" sets that image's title, while an unknown imageId changes
                            // nothing.
                            if (!(image == null || caption == null)) {
                                image.title = new RichText(caption);
                            }
                        }
                    }
                }
            } else if (shortContent != null) {
                article.lines.add(new RichText(shortContent));
            }
            // The article is flagged premium exactly when the paragraphs array is missing, whether
            // or not shortContent was found.
            article.premium = paragraphs == null;
            JsonArray videos = JsonUtils.getArray(json, "videos");
            if (videos != null) {
                Iterator videoIterator = videos.iterator();
                while (videoIterator.hasNext()) {
                    JsonElement videoElement = (JsonElement) videoIterator.next();
                    // Each video appears twice in the same position: as an ArticleImage in images
                    // and wrapped in a PlaceholderArticle in pictures.
                    ArticleImage articleImage = new ArticleImage(videoElement.getAsJsonObject());
                    article.images.add(articleImage);
                    article.pictures.add(new PlaceholderArticle(articleImage));
                }
            }
            JsonArray related = JsonUtils.getArray(json, "related");
            // Related entries become ArticleBlocks in feedItems, and relatedArticles is created
            // empty beside it. Neither list is touched when "related" is absent or empty.
            if (related != null && related.size() > 0) {
                article.feedItems = new ArrayList();
                article.relatedArticles = new ArrayList();
                for (int i = 0; i < related.size(); i++) {
                    article.feedItems.add(new ArticleBlock(related.get(i).getAsJsonObject()));
                }
            }
            // The rating defaults to 0.0 when "rate" is missing.
            article.score = JsonUtils.getDoubleOr(json, "rate", 0.0d);
            JsonObject votes = JsonUtils.getObject(json, "votes");
            if (votes != null) {
                // Vote counts go into the view fields: dislikes into viewDensity, likes into
                // viewHeight and the user's own vote into viewWidth. Each defaults to 0 when the
                // votes object lacks that key.
                article.viewDensity = JsonUtils.getIntOr(votes, "dislikes", 0);
                article.viewHeight = JsonUtils.getIntOr(votes, "likes", 0);
                article.viewWidth = JsonUtils.getIntOr(votes, "userVote", 0);
            }
            // The comment count comes from the "comments.count" key and defaults to 0.
            article.rowCount = JsonUtils.getIntOr(json, "comments.count", 0);
            // Page data is taken from the issue object, not from the article root. Its name and
            // number go into a fresh ArticleMeta stored as lastPage.
            JsonObject page = JsonUtils.getObject(issueJson, "page");
            if (page != null) {
                ArticleMeta pageMeta = new ArticleMeta();
                article.lastPage = pageMeta;
                pageMeta.pageName = JsonUtils.getStringOr(page, "name", null);
                article.lastPage.pageNumber = JsonUtils.getIntOr(page, "number", 0);
            }
            article.language = JsonUtils.getStringOr(json, "language", null);
            // summary holds the original language and falls back to language. With language "en"
            // and no originalLanguage, both end up "en"; with originalLanguage "de", summary
            // becomes "de".
            article.summary = JsonUtils.getStringOr(json, "originalLanguage", article.language);
            JsonArray analyticProfiles = JsonUtils.getArray(json, "analyticProfiles");
            if (analyticProfiles != null) {
                // The attachments list is sized to the profile array, and each element is parsed
                // in order by AnalyticProfile.Parser.
                article.attachments = new ArrayList(analyticProfiles.size());
                Iterator profileIterator = analyticProfiles.iterator();
                while (profileIterator.hasNext()) {
                    article.attachments.add(AnalyticProfile.Parser.parse(((JsonElement) profileIterator.next()).getAsJsonObject()));
                }
            }
            // order receives the "similars.count" value, defaulting to 0. The shared helpers then
            // run with the lower-case keys.
            article.order = JsonUtils.getIntOr(json, "similars.count", 0);
            parseClassifications(json, "classification.tags", article);
            parseLinks(json, "links", article);
            IssueInfo issueInfo = article.issueInfo;
            // The issue takes the article's summary language only when the issue exists, has no
            // language of its own and summary is non-null, so an existing issue language is kept.
            if (!(issueInfo == null || issueInfo.language != null || article.summary == null)) {
                article.issueInfo.language = article.summary;
            }
            // kind defaults to 2 when the "access" key is missing.
            article.kind = JsonUtils.getIntOr(json, "access", 2);
            return article;
        }
        // Capitalised layout: Id and ArticleId are read without presence checks, so both keys are
        // required.
        Article article = new Article();
        article.displayName = json.get("Id").getAsString();
        article.overrideTitle = json.get("ArticleId").getAsString();
        // premium is set only when ArticleType is present, and only the value 1 marks the article
        // premium.
        if (json.has("ArticleType")) {
            article.premium = json.get("ArticleType").getAsInt() == 1;
        }
        JsonElement titleElement = json.get("Title");
        if (titleElement != null && !titleElement.isJsonNull()) {
            article.title = new RichText(titleElement);
        }
        JsonElement bylineElement = json.get("Byline");
        if (bylineElement != null && !bylineElement.isJsonNull()) {
            article.headingText = new RichText(bylineElement);
        }
        JsonElement uidElement = json.get("Uid");
        if (uidElement != null && !uidElement.isJsonNull()) {
            article.contentUrl = uidElement.getAsString();
        }
        JsonElement issueElement = json.get("Issue");
        if (issueElement != null && !issueElement.isJsonNull()) {
            article.issueInfo = IssueInfo.fromJson(issueElement.getAsJsonObject());
        }
        // lines is attached to the article before Blocks is checked. A Blocks value that is not an
        // array aborts parsing with a RuntimeException.
        ArrayList lines = new ArrayList();
        article.lines = lines;
        JsonElement blocks = json.get("Blocks");
        if (!blocks.isJsonArray()) {
            throw new RuntimeException("Article without text not supported!");
        }
        Iterator blockIterator = blocks.getAsJsonArray().iterator();
        while (blockIterator.hasNext()) {
            lines.add(new RichText(((JsonElement) blockIterator.next())));
        }
        JsonElement videosElement = json.get("Videos");
        // In this layout, images and pictures are created only when Videos is an array, and each
        // is sized to it. Every video is stored both as an ArticleImage and wrapped in a
        // PlaceholderArticle.
        if (videosElement != null && videosElement.isJsonArray()) {
            JsonArray videos = videosElement.getAsJsonArray();
            article.images = new ArrayList(videos.size());
            article.pictures = new ArrayList(videos.size());
            Iterator videoIterator = videos.iterator();
            while (videoIterator.hasNext()) {
                ArticleImage video = new ArticleImage(((JsonElement) videoIterator.next()).getAsJsonObject());
                article.images.add(video);
                article.pictures.add(new PlaceholderArticle(video));
            }
        }
        JsonElement imagesElement = json.get("Images");
        if (imagesElement != null && imagesElement.isJsonArray()) {
            // Images are not indexed by id here, because no paragraphs refer to them. Each still
            // gets its issue set to this article.
            Iterator imageIterator = imagesElement.getAsJsonArray().iterator();
            while (imageIterator.hasNext()) {
                Article2 image = Article2.ArticleListParser.fromJson(((JsonElement) imageIterator.next()).getAsJsonObject());
                image.issue = article;
                article.mediaItems.add(image);
            }
        }
        JsonElement subtitleElement = json.get("Subtitle");
        if (subtitleElement != null && !subtitleElement.isJsonNull()) {
            article.heading = new RichText(subtitleElement);
        }
        JsonElement annotationElement = json.get("Annotation");
        if (annotationElement != null && !annotationElement.isJsonNull()) {
            // The Annotation text is stored as sectionTitle.
            article.sectionTitle = new RichText(annotationElement);
        }
        JsonElement relatedElement = json.get("Related");
        if (relatedElement != null && !relatedElement.isJsonNull() && relatedElement.isJsonArray()) {
            JsonArray related = relatedElement.getAsJsonArray();
            if (related.size() > 0) {
                article.feedItems = new ArrayList();
                article.relatedArticles = new ArrayList();
                for (int i = 0; i < related.size(); i++) {
                    article.feedItems.add(new ArticleBlock(related.get(i).getAsJsonObject()));
                }
            }
        }
        JsonElement socialInfoElement = json.get("SocialInfo");
        if (socialInfoElement != null && socialInfoElement.isJsonObject()) {
            JsonElement bookmarksElement = socialInfoElement.getAsJsonObject().get("Bookmarks");
            if (bookmarksElement != null && bookmarksElement.isJsonArray()) {
                JsonArray bookmarks = bookmarksElement.getAsJsonArray();
                // Each bookmark contributes the Name of its first label, and bookmarks without
                // labels add nothing. The HashSet drops duplicates, so two bookmarks both labelled
                // "Work" give one category.
                article.categories = new HashSet(bookmarks.size());
                for (int i = 0; i < bookmarks.size(); i++) {
                    JsonElement labelsElement = bookmarks.get(i).getAsJsonObject().get("Labels");
                    if (labelsElement != null && labelsElement.isJsonArray() && labelsElement.getAsJsonArray().size() > 0) {
                        article.categories.add(labelsElement.getAsJsonArray().get(0).getAsJsonObject().get("Name").getAsString());
                    }
                }
            }
        }
        // Rate, HateItVotes, LikeItVotes, CurrentUserVote and PostsCount are read without presence
        // checks and must all be present. They fill the same fields as the lower-case votes
        // object.
        article.score = json.get("Rate").getAsDouble();
        article.viewDensity = json.get("HateItVotes").getAsInt();
        article.viewHeight = json.get("LikeItVotes").getAsInt();
        article.viewWidth = json.get("CurrentUserVote").getAsInt();
        article.rowCount = json.get("PostsCount").getAsInt();
        // A BookmarkId is stored in legacyTitle only when present and not JSON null.
        if (json.has("BookmarkId") && !json.get("BookmarkId").isJsonNull()) {
            article.legacyTitle = json.get("BookmarkId").getAsString();
        }
        JsonElement pageNameElement = json.get("PageName");
        // Page metadata is built only when PageName is present. Page wins over PageNumber and
        // Section over SectionName, so a payload with Page 4 and PageNumber 5 records 4.
        if (!(pageNameElement == null || pageNameElement.isJsonNull())) {
            ArticleMeta pageMeta = new ArticleMeta();
            article.lastPage = pageMeta;
            pageMeta.pageName = pageNameElement.getAsString();
            if (json.has("Page")) {
                article.lastPage.pageNumber = json.get("Page").getAsInt();
            } else if (json.has("PageNumber")) {
                article.lastPage.pageNumber = json.get("PageNumber").getAsInt();
            }
            if (json.has("Section")) {
                article.lastPage.sectionName = json.get("Section").getAsString();
            } else if (json.has("SectionName")) {
                article.lastPage.sectionName = json.get("SectionName").getAsString();
            }
        }
        // A positive ContinuedFromPage creates firstPage, and ContinuedFromPageName must then be
        // present because it is read unchecked. Zero or a negative value leaves firstPage unset.
        if (json.has("ContinuedFromPage") && json.get("ContinuedFromPage").getAsInt() > 0) {
            ArticleMeta continuedFrom = new ArticleMeta();
            article.firstPage = continuedFrom;
            continuedFrom.pageNumber = json.get("ContinuedFromPage").getAsInt();
            article.firstPage.pageName = json.get("ContinuedFromPageName").getAsString();
        }
        // Language sets both language and summary. OriginalLanguage, when it is a primitive, then
        // overrides summary alone.
        if (json.has("Language") && json.get("Language").isJsonPrimitive()) {
            String language = json.get("Language").getAsString();
            article.summary = language;
            article.language = language;
        }
        if (json.has("OriginalLanguage") && json.get("OriginalLanguage").isJsonPrimitive()) {
            article.summary = json.get("OriginalLanguage").getAsString();
        }
        if (json.has("Source")) {
            // Source is mapped onto Author by Gson reflection, whereas the lower-case layout uses
            // Author.fromJson on "publication".
            article.author = (Author) new Gson().fromJson(json.get("Source"), Author.class);
        }
        if (json.has("Comment") && !json.get("Comment").isJsonNull()) {
            // Only the Posts array of the Comment object is read, and each post becomes a Comment
            // in entries, in order.
            JsonArray posts = json.getAsJsonObject("Comment").getAsJsonArray("Posts");
            if (posts != null) {
                article.entries = new ArrayList(posts.size());
                Iterator postIterator = posts.iterator();
                while (postIterator.hasNext()) {
                    article.entries.add(new Comment(((JsonElement) postIterator.next()).getAsJsonObject()));
                }
            }
        }
        if (json.has("AnalyticProfiles") && !json.get("AnalyticProfiles").isJsonNull()) {
            JsonArray analyticProfiles = json.getAsJsonArray("AnalyticProfiles");
            article.attachments = new ArrayList(analyticProfiles.size());
            Iterator profileIterator = analyticProfiles.iterator();
            while (profileIterator.hasNext()) {
                article.attachments.add(AnalyticProfile.Parser.parse(((JsonElement) profileIterator.next()).getAsJsonObject()));
            }
        }
        // SimilarsCount is required here and fills order. The shared helpers then run with the
        // capitalised keys.
        article.order = json.get("SimilarsCount").getAsInt();
        parseClassifications(json, "Classification.Tags", article);
        parseLinks(json, "Links", article);
        return article;
    }

    /**
     * Replaces article.links with a new list built from the array under key. A missing array, or
     * one with no objects, leaves an empty list, and non-object elements are skipped. Each field
     * is looked up under both its capitalised and lower-case name, so both payload layouts work.
     */
    public static void parseLinks(JsonObject json, String key, Article article) {
        ArrayList linkInfos = new ArrayList();
        JsonArray links = JsonUtils.getArray(json, key);
        if (links != null) {
            Iterator linkIterator = links.iterator();
            while (linkIterator.hasNext()) {
                JsonElement jsonElement = (JsonElement) linkIterator.next();
                if (jsonElement.isJsonObject()) {
                    JsonObject linkJson = jsonElement.getAsJsonObject();
                    LinkType unknown = LinkType.Unknown;
                    String rel = JsonUtils.getFirstString(linkJson, unknown.name(), "Rel", "rel");
                    LinkType continuation = LinkType.Continuation;
                    // Only a rel equal to the Continuation value maps to Continuation. Any other
                    // rel, and the "Unknown" default used when rel is absent, maps to Unknown.
                    LinkType linkType = Objects.equals(rel, continuation.getValue()) ? continuation : unknown;
                    // href defaults to an empty string, while text, type and title default to
                    // null.
                    String href = JsonUtils.getFirstString(linkJson, "", "Href", "href");
                    String text = JsonUtils.getFirstString(linkJson, null, "Text", "text");
                    String type = JsonUtils.getFirstString(linkJson, null, "Type", "type");
                    String title = JsonUtils.getFirstString(linkJson, null, "Title", "title");
                    linkInfos.add(new Link2(href, text, linkType, type, title));
                }
            }
        }
        article.links = linkInfos;
    }

    /**
     * Replaces article.tags with the weighted tags found under key. Non-object elements are
     * dropped, and so are tags without a non-zero id or without a display name.
     */
    public static void parseClassifications(JsonObject json, String key, Article article) {
        ArrayList arrayList = new ArrayList();
        JsonArray tags = JsonUtils.getArray(json, key);
        if (tags != null) {
            Iterator tagIterator = tags.iterator();
            while (tagIterator.hasNext()) {
                JsonElement jsonElement = (JsonElement) tagIterator.next();
                WeightedTag weightedTag = null;
                if (jsonElement.isJsonObject()) {
                    JsonObject asJsonObject = jsonElement.getAsJsonObject();
                    int tagId = JsonUtils.getFirstInt(asJsonObject, 0, 0, new String[]{"id", "Id"});
                    String displayName = JsonUtils.getFirstString(asJsonObject, null, "displayName", "DisplayName");
                    double weight = JsonUtils.getDoubleOr(asJsonObject, "weight", 0.0d);
                    // Weight falls back to the capitalised key only when the lower-case value is
                    // 0.0. So {"Weight":0.7} gives 0.7 and {"weight":0,"Weight":0.5} gives 0.5.
                    if (weight == 0.0d) {
                        weight = JsonUtils.getDoubleOr(asJsonObject, "Weight", 0.0d);
                    }
                    if (!(tagId == 0 || displayName == null)) {
                        weightedTag = new WeightedTag(tagId, displayName, weight);
                    }
                    if (weightedTag != null) {
                        arrayList.add(weightedTag);
                    }
                }
            }
        }
        article.tags = arrayList;
    }
}
