/*
 * Data is read again from discover.json, and from catalog.json for publications, on each call.
 * Per-reader search history and feed tokens are held in static maps that reset clears.
 * catalog/publications and v2/search move each non-blank query to the front of the history.
 * Searches match when every lower-cased, whitespace-separated word of the query occurs in the
 * text; for articles, that text is their whole JSON form. A home-feed token is "t" plus an article
 * index. With limit 20 and token "t5", a forward request gives indexes 6 to 25, and direction -1
 * gives 0 to 4. In get-issue-dates, skip counts positions in the full issue list, before the
 * end-date filter is applied.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the app's server's discover calls (data/discover.json, with the titles of
 * data/catalog.json): the home feed (GET v1/homefeed/items, paged by direction and token; POST
 * v1/homefeed/token), search (search/suggestions, search/history GET and DELETE,
 * search/recommendations, catalog/publications?q=, v2/search?Query=), and a publication's details
 * (catalog/publications/{cid} with its Mastheads and owner's ProfileId, …/owner, get-issue-dates,
 * get-multiple-issue-dates), and the home feed's sub-feeds: a section's (v1/categories/{id}/feed/items,
 * the articles of that sectionName), an article's similar ones (articles/{id}/similars), an opinion
 * (Opinions?webname=, Opinions/{id}/articles: the ids of data's "opinions"), a profile
 * (social/profiles/{id}/full, its articles social/profiles/{id}/feed by their profileId, then its
 * published posts as Social gives them; its public
 * collections are Social's). A feed token is "t"
 * and the article's index in the data.
 */
public final class Discover implements Area {
    /** The queries each reader searched (Accounts.Session.readerKey), newest first. */
    private static final Map<String, List<String>> HISTORY = new ConcurrentHashMap<>();
    /** The feed token each reader registered. */
    static final Map<String, String> TOKENS = new ConcurrentHashMap<>();

    @Override
    public void register(StandInServer.Routes routes) {
        routes.json("GET", "v1/homefeed/items", call -> {
            call.requireCaller();
            JsonArray articles = articles();
            int limit = number(call.query.get("limit"), 20);
            String token = call.query.getOrDefault("token", "");
            int at = token.startsWith("t") ? number(token.substring(1), -1) : -1;
            boolean back = "-1".equals(call.query.get("direction"));
            // a first page starts at the top; later pages go on after (or before) the token's article
            int from = at < 0 ? 0 : back ? Math.max(0, at - limit) : at + 1;
            int to = at < 0 ? Math.min(articles.size(), limit) : back ? at : Math.min(articles.size(), at + 1 + limit);
            JsonArray items = new JsonArray();
            for (int i = from; i < to; i++) {
                JsonObject item = new JsonObject();
                item.addProperty("id", Data.string(articles.get(i).getAsJsonObject(), "id"));
                item.addProperty("type", 1);
                JsonObject data = articles.get(i).getAsJsonObject().deepCopy();
                JsonObject comments = new JsonObject();
                comments.addProperty("count", Social.commentCount(Data.string(data, "id")));
                data.add("comments", comments);
                // the article's section as the feed names it (its header row) and as the article's tag
                JsonObject section = section(Data.string(data, "sectionName"));
                JsonObject tag = new JsonObject();
                tag.add("id", section.get("id"));
                tag.add("displayName", section.get("name"));
                tag.addProperty("weight", 1);
                JsonArray tags = new JsonArray();
                tags.add(tag);
                JsonObject classification = new JsonObject();
                classification.add("tags", tags);
                data.add("classification", classification);
                item.add("data", data);
                JsonObject feedSection = new JsonObject();
                feedSection.addProperty("id", section.get("id").getAsString());
                feedSection.add("title", section.get("name"));
                item.add("section", feedSection);
                items.add(item);
            }
            JsonObject meta = new JsonObject();
            meta.addProperty("firstToken", items.isEmpty() ? token : "t" + from);
            meta.addProperty("lastToken", items.isEmpty() ? token : "t" + (to - 1));
            JsonObject reply = new JsonObject();
            reply.add("meta", meta);
            reply.add("items", items);
            return reply;
        });
        routes.json("POST", "v1/homefeed/token", call -> {
            JsonElement body = call.json();
            String token = body.isJsonObject() ? Data.string(body.getAsJsonObject(), "token") : null;
            TOKENS.put(call.requireCaller().readerKey(), token == null ? "" : token);
            return new JsonObject();
        });
        routes.json("GET", "v1/categories/{id}/feed/items", call -> {
            // a section's feed: the articles of that section (by its id or name), paged by offset
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement article : articles()) {
                JsonObject section = section(Data.string(article.getAsJsonObject(), "sectionName"));
                if (call.param("id").equalsIgnoreCase(Data.string(section, "name")) || call.param("id").equals(section.get("id").getAsString())) {
                    found.add(article.getAsJsonObject());
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("items", page(found, number(call.query.get("offset"), 0), number(call.query.get("limit"), 20)));
            return reply;
        });
        routes.json("GET", "v1/articles/{id}/directlink/", call -> {
            // the link an article is shared by
            if (!articles().toString().contains("\"" + call.param("id") + "\"")) {
                throw new Failure(404, "No article " + call.param("id"));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("url", call.host + "articles/" + call.param("id"));
            return reply;
        });
        routes.json("GET", "articles/{id}/similars", call -> {
            // the other articles, those of the article's section first
            JsonObject article = null;
            for (JsonElement element : articles()) {
                if (call.param("id").equals(Data.string(element.getAsJsonObject(), "id"))) {
                    article = element.getAsJsonObject();
                }
            }
            if (article == null) {
                throw new Failure(404, "No article " + call.param("id"));
            }
            List<JsonObject> similar = new ArrayList<>();
            for (JsonElement element : articles()) {
                if (!call.param("id").equals(Data.string(element.getAsJsonObject(), "id"))) {
                    boolean sameSection = Data.string(article, "sectionName").equals(Data.string(element.getAsJsonObject(), "sectionName"));
                    similar.add(sameSection ? 0 : similar.size(), element.getAsJsonObject());
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("Items", page(similar, number(call.query.get("offset"), 0), number(call.query.get("limit"), 20)));
            return reply;
        });
        routes.json("GET", "Opinions", call -> {
            // an opinion by its web name, with the first of its articles' ids
            JsonObject opinion = opinion(call.query.getOrDefault("webname", ""));
            JsonObject reply = new JsonObject();
            reply.addProperty("OpinionId", opinion.get("opinionId").getAsLong());
            reply.addProperty("WebName", Data.string(opinion, "webName"));
            reply.addProperty("Text", Data.string(opinion, "text"));
            reply.add("Tags", new JsonArray());
            reply.add("FeaturedComment", com.google.gson.JsonNull.INSTANCE);
            // no reader follows or leads an opinion of the data
            reply.add("Leaders", new JsonArray());
            reply.addProperty("NumberOfFollowers", 0);
            reply.add("RecentlyJoined", new JsonArray());
            JsonObject related = new JsonObject();
            JsonArray others = new JsonArray();
            for (JsonElement element : Data.object("discover.json").getAsJsonArray("opinions")) {
                if (element.getAsJsonObject().get("opinionId").getAsLong() != opinion.get("opinionId").getAsLong()) {
                    JsonObject other = new JsonObject();
                    other.add("OpinionId", element.getAsJsonObject().get("opinionId"));
                    other.add("WebName", element.getAsJsonObject().get("webName"));
                    other.add("Text", element.getAsJsonObject().get("text"));
                    others.add(other);
                }
            }
            related.addProperty("Total", others.size());
            related.add("Items", others);
            reply.add("RelatedOpinions", related);
            // the most read of its articles: the first (featured only from three articles on)
            JsonArray popular = new JsonArray();
            for (JsonElement id : opinion.getAsJsonArray("articles")) {
                for (JsonElement article : articles()) {
                    if (id.getAsString().equals(Data.string(article.getAsJsonObject(), "id"))) {
                        JsonObject entry = new JsonObject();
                        entry.add("ArticleId", id);
                        entry.add("Title", article.getAsJsonObject().get("title"));
                        popular.add(entry);
                    }
                }
            }
            reply.add("MostPopularArticles", popular);
            reply.add("Articles", opinion.getAsJsonArray("articles"));
            return reply;
        });
        routes.json("GET", "Opinions/{id}/articles", call -> {
            // the opinion's article ids from startIndex (1-based, as the first page leaves it)
            JsonArray ids = new JsonArray();
            for (JsonElement element : Data.object("discover.json").getAsJsonArray("opinions")) {
                if (call.param("id").equals(element.getAsJsonObject().get("opinionId").getAsString())) {
                    JsonArray all = element.getAsJsonObject().getAsJsonArray("articles");
                    for (int i = Math.max(0, number(call.query.get("startIndex"), 0) - 1);
                         i < all.size() && ids.size() < number(call.query.get("pageSize"), 20); i++) {
                        ids.add(all.get(i));
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("ArticleIds", ids);
            // asked through the content proxy: in its {Status, Data} envelope
            JsonObject reply = new JsonObject();
            reply.addProperty("Status", "success");
            reply.add("Data", data);
            return reply;
        });
        routes.json("GET", "social/profiles/{id}/full", call -> {
            // a profile the data names (an article's profileId, a publication's owner), with the titles it owns
            String id = call.param("id");
            JsonArray owned = new JsonArray();
            for (JsonElement element : Data.object("discover.json").getAsJsonArray("publications")) {
                if (id.equals(Data.string(element.getAsJsonObject(), "owner"))) {
                    owned.add(element.getAsJsonObject().get("cid"));
                }
            }
            if (owned.isEmpty() && byProfile(id).isEmpty()) {
                throw new Failure(404, "No profile " + id);
            }
            JsonObject info = new JsonObject();
            info.addProperty("IsHidden", false);
            info.addProperty("IsOwn", id.equals(call.requireCaller().account == null ? null : Social.profileId(call.requireCaller())));
            info.addProperty("IsFollowing", false);
            JsonObject reply = new JsonObject();
            reply.add("SocialInfo", info);
            reply.add("UserFollowers", new JsonObject());
            reply.add("ownedPublications", owned);
            return reply;
        });
        routes.json("GET", "social/profiles/{id}/feed", call -> {
            // the profile's articles, paged: Token is the offset of the next page
            List<JsonObject> shared = byProfile(call.param("id"));
            int from = number(call.query.get("token"), 0);
            JsonArray items = page(shared, from, number(call.query.get("pageSize"), 20));
            JsonObject reply = new JsonObject();
            reply.add("FeedItems", items);
            reply.addProperty("Token", String.valueOf(from + items.size()));
            return reply;
        });
        routes.json("GET", "search/suggestions", call -> {
            JsonArray reply = new JsonArray();
            for (JsonObject article : found(call.query.get("q"))) {
                if (reply.size() < number(call.query.get("limit"), 10)) {
                    JsonObject suggestion = new JsonObject();
                    suggestion.addProperty("value", Data.string(article, "title"));
                    reply.add(suggestion);
                }
            }
            return reply;
        });
        routes.json("GET", "search/recommendations", call -> {
            JsonArray reply = new JsonArray();
            for (JsonElement element : articles()) {
                String section = Data.string(element.getAsJsonObject(), "sectionName");
                if (matches(section, call.query.get("q")) && reply.size() < number(call.query.get("limit"), 10)) {
                    JsonObject recommendation = new JsonObject();
                    recommendation.addProperty("text", section);
                    reply.add(recommendation);
                }
            }
            return reply;
        });
        routes.json("GET", "search/history", call -> {
            JsonArray reply = new JsonArray();
            for (String query : history(call.requireCaller())) {
                if (matches(query, call.query.get("q")) && reply.size() < number(call.query.get("limit"), 10)) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("query", query);
                    entry.addProperty("type", number(call.query.get("type"), 0));
                    reply.add(entry);
                }
            }
            return reply;
        });
        routes.json("DELETE", "search/history", call -> {
            history(call.requireCaller()).clear();
            return new JsonObject();
        });
        routes.json("GET", "catalog/publications", call -> {
            String query = call.query.getOrDefault("q", "");
            remember(call.requireCaller(), query);
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : Data.object("catalog.json").getAsJsonArray("titles")) {
                if (matches(Data.string(element.getAsJsonObject(), "name"), query)) {
                    found.add(element.getAsJsonObject());
                }
            }
            if (call.query.getOrDefault("orderBy", "").startsWith("name")) {
                found.sort((a, b) -> Data.string(a, "name").compareToIgnoreCase(Data.string(b, "name")));
            }
            int offset = number(call.query.get("offset"), 0);
            JsonArray items = new JsonArray();
            for (int i = offset; i < found.size() && items.size() < number(call.query.get("limit"), 18); i++) {
                items.add(publicationItem(found.get(i)));
            }
            JsonObject reply = new JsonObject();
            reply.add("items", items);
            return reply;
        });
        routes.json("GET", "v2/search", call -> {
            String query = call.query.getOrDefault("Query", "");
            remember(call.requireCaller(), query);
            // paged: ContinuationToken is the offset of the page, the reply's continuationToken the next one
            List<JsonObject> found = found(query);
            int from = number(call.query.get("ContinuationToken"), 0);
            JsonArray items = new JsonArray();
            for (int i = from; i < found.size() && items.size() < number(call.query.get("Limit"), 20); i++) {
                JsonObject item = found.get(i).deepCopy();
                item.addProperty("text", found.get(i).getAsJsonArray("paragraphs").get(0).getAsJsonObject().get("text").getAsString());
                items.add(item);
            }
            JsonObject reply = new JsonObject();
            reply.add("items", items);
            reply.addProperty("continuationToken", from + items.size());
            return reply;
        });
        routes.json("GET", "catalog/publications/{cid}", call -> {
            JsonObject title = Catalog.title(call.param("cid"));
            JsonObject details = details(call.param("cid"));
            if (title == null || details == null) {
                throw new Failure(404, "No publication " + call.param("cid"));
            }
            JsonObject reply = publicationItem(title);
            reply.add("Mastheads", details.get("mastheads"));
            reply.addProperty("ProfileId", Data.string(details, "owner"));
            return reply;
        });
        routes.json("GET", "catalog/publications/{cid}/owner", call -> {
            JsonObject details = details(call.param("cid"));
            if (details == null) {
                throw new Failure(404, "No publication " + call.param("cid"));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("ProfileId", Data.string(details, "owner"));
            return reply;
        });
        routes.xml("get-issue-dates", command -> dates(command.text("CID"), command));
        routes.xml("get-multiple-issue-dates", command -> {
            StringBuilder xml = new StringBuilder();
            for (String cid : String.valueOf(command.text("CIDs")).split(",")) {
                xml.append(dates(cid.trim(), command));
            }
            return xml.toString();
        });
    }

    @Override
    public void reset() {
        HISTORY.clear();
        TOKENS.clear();
    }

    /** The issue dates of a title, newest first, up to <end-date>, at most <page-size> (or <limit>) after <skip>. */
    private static String dates(String cid, XmlCommand command) {
        JsonObject title = Catalog.title(cid);
        if (title == null) {
            return "";
        }
        String end = command.text("end-date");
        int skip = number(command.text("skip"), 0);
        int size = number(command.text("page-size"), number(command.text("limit"), 0));
        StringBuilder xml = new StringBuilder();
        JsonArray issues = title.getAsJsonArray("issues");
        int shown = 0;
        for (int i = 0; i < issues.size(); i++) {
            String date = issues.get(i).getAsString();
            if ((end == null || date.compareTo(end) <= 0) && i >= skip && (size <= 0 || shown < size)) {
                xml.append("<date cid='").append(XmlCommand.esc(Data.string(title, "cid"))).append("' version='")
                        .append(XmlCommand.esc(Data.string(title, "issueVersion"))).append("'>").append(date).append("</date>");
                shown++;
            }
        }
        return xml.toString();
    }

    /** The feed items {id, type, data} of the articles from offset, at most limit. */
    static JsonArray page(List<JsonObject> articles, int offset, int limit) {
        JsonArray items = new JsonArray();
        for (int i = offset; i < articles.size() && items.size() < limit; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", Data.string(articles.get(i), "id"));
            item.addProperty("type", 1);
            item.add("data", articles.get(i));
            items.add(item);
        }
        return items;
    }

    /** The articles of a profile (their profileId), then its published posts. */
    private static List<JsonObject> byProfile(String profileId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : articles()) {
            if (profileId.equals(Data.string(element.getAsJsonObject(), "profileId"))) {
                found.add(element.getAsJsonObject());
            }
        }
        found.addAll(Social.published(profileId));
        return found;
    }

    private static JsonObject opinion(String webName) {
        for (JsonElement element : Data.object("discover.json").getAsJsonArray("opinions")) {
            if (webName.equalsIgnoreCase(Data.string(element.getAsJsonObject(), "webName"))) {
                return element.getAsJsonObject();
            }
        }
        throw new Failure(404, "No opinion " + webName);
    }

    /** The section of data's "sections" with that name. */
    static JsonObject section(String name) {
        for (JsonElement section : Data.object("discover.json").getAsJsonArray("sections")) {
            if (Data.string(section.getAsJsonObject(), "name").equals(name)) {
                return section.getAsJsonObject();
            }
        }
        throw new Failure(500, "No section " + name);
    }

    static JsonArray articles() {
        return Data.object("discover.json").getAsJsonArray("articles");
    }

    /** The articles whose title, subtitle or text holds every word of the query. */
    static List<JsonObject> found(String query) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : articles()) {
            JsonObject article = element.getAsJsonObject();
            if (query != null && !query.trim().isEmpty() && matches(article.toString(), query)) {
                found.add(article);
            }
        }
        return found;
    }

    static boolean matches(String text, String query) {
        if (text == null) {
            return false;
        }
        for (String word : (query == null ? "" : query).toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!text.toLowerCase(Locale.ROOT).contains(word)) {
                return false;
            }
        }
        return true;
    }

    private static JsonObject details(String cid) {
        for (JsonElement element : Data.object("discover.json").getAsJsonArray("publications")) {
            if (element.getAsJsonObject().get("cid").getAsString().equalsIgnoreCase(cid)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** A title as the search and details calls give it, with its latest issue. */
    private static JsonObject publicationItem(JsonObject title) {
        JsonObject details = details(Data.string(title, "cid"));
        JsonObject item = new JsonObject();
        item.addProperty("id", details == null ? 0 : details.get("id").getAsInt());
        item.addProperty("name", Data.string(title, "name"));
        item.addProperty("cid", Data.string(title, "cid"));
        item.addProperty("slug", details == null ? Data.string(title, "cid") : Data.string(details, "slug"));
        item.addProperty("isFree", Boolean.parseBoolean(Data.string(title, "free")));
        JsonObject issue = new JsonObject();
        String date = title.getAsJsonArray("issues").get(0).getAsString();
        issue.addProperty("id", Integer.parseInt(date.replace("-", "")));
        issue.addProperty("cid", Data.string(title, "cid"));
        issue.addProperty("issueDate", date + "T05:00:00Z");
        item.add("latestIssue", issue);
        return item;
    }

    private static List<String> history(Accounts.Session reader) {
        return HISTORY.computeIfAbsent(reader.readerKey(), key -> java.util.Collections.synchronizedList(new ArrayList<>()));
    }

    private static void remember(Accounts.Session reader, String query) {
        if (query != null && !query.trim().isEmpty()) {
            List<String> queries = history(reader);
            queries.remove(query);
            queries.add(0, query);
        }
    }

    static int number(String text, int otherwise) {
        try {
            return text == null ? otherwise : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
