/*
 * Each route first requires a calling session, except articles/GetItems; its reader key indexes
 * the two maps, so what a reader saves with PUT personalization/v1/user/tags or
 * mynewspapers/AddByCid is what that reader's GET routes give back, until reset empties both maps.
 * The pickers, search and article routes only read the data files and keep nothing. The login
 * route changes the caller's session to the account its token names.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the server calls of the app's start and shell beyond the base: the onboarding's
 * pickers (personalization/v1/user/tags GET and PUT, tags/recommend, tags/search,
 * publications/recommend, from data/interests.json and the catalog's titles; the reader's own
 * newspapers: mynewspapers/GetMyNewspapers [{CID}], AddByCid?cid= and DeleteMyNewspaper?cid=), the articles an article_id link or a feed names (articles/GetItems?articles=, comma-separated, from the
 * discover data) and the token login (POST v1/accounts/login {type: jwt, token}: the token's
 * payload names the account by its "sub" or "email"; the caller's session is then that account's; the reply {userName, displayName, fullName}).
 * The interests and newspapers each reader picked are kept in memory.
 */
public final class Shell implements Area {
    /** The tag ids each reader (Accounts.Session.readerKey) picked. */
    private static final Map<String, List<Integer>> PICKED = new ConcurrentHashMap<>();
    /** The cids of the newspapers each reader follows. */
    private static final Map<String, Set<String>> NEWSPAPERS = new ConcurrentHashMap<>();

    @Override
    public void register(StandInServer.Routes routes) {
        routes.json("GET", "personalization/v1/user/tags", call -> {
            List<Integer> picked = PICKED.getOrDefault(call.requireCaller().readerKey(), List.of());
            JsonArray tags = new JsonArray();
            for (JsonElement tag : Data.array("interests.json")) {
                if (picked.contains(tag.getAsJsonObject().get("id").getAsInt())) {
                    tags.add(tag);
                }
            }
            return tags;
        });
        routes.json("PUT", "personalization/v1/user/tags", call -> {
            Accounts.Session caller = call.requireCaller();
            List<Integer> picked = new ArrayList<>();
            for (JsonElement id : ids(call.json(), "tags")) {
                picked.add(id.getAsInt());
            }
            PICKED.put(caller.readerKey(), picked);
            return new JsonObject();
        });
        routes.json("POST", "personalization/v1/tags/recommend", call -> {
            call.requireCaller();
            JsonObject body = call.json().getAsJsonObject();
            Set<String> shown = new HashSet<>();
            for (JsonElement id : ids(body, "displayedTags")) {
                shown.add(id.getAsString());
            }
            JsonArray tags = new JsonArray();
            for (JsonElement tag : Data.array("interests.json")) {
                if (!shown.contains(tag.getAsJsonObject().get("id").getAsString()) && tags.size() < limit(body)) {
                    tags.add(tag);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("recommendedTags", tags);
            return reply;
        });
        routes.json("GET", "personalization/v1/tags/search", call -> {
            call.requireCaller();
            String query = call.query.getOrDefault("query", "").toLowerCase(Locale.ROOT);
            List<JsonElement> found = new ArrayList<>();
            for (JsonElement tag : Data.array("interests.json")) {
                if (Data.string(tag.getAsJsonObject(), "displayName").toLowerCase(Locale.ROOT).contains(query)) {
                    found.add(tag);
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("items", page(found, call));
            return reply;
        });
        routes.json("POST", "personalization/v1/publications/recommend", call -> {
            call.requireCaller();
            JsonObject body = call.json().getAsJsonObject();
            Set<String> categories = new HashSet<>();
            for (JsonElement id : ids(body, "selectedTags")) {
                for (JsonElement tag : Data.array("interests.json")) {
                    if (tag.getAsJsonObject().get("id").getAsInt() == id.getAsInt()) {
                        categories.add(Data.string(tag.getAsJsonObject(), "category"));
                    }
                }
            }
            Set<String> shown = new HashSet<>();
            for (JsonElement cid : ids(body, "displayedPublications")) {
                shown.add(cid.getAsString());
            }
            JsonArray publications = new JsonArray();
            JsonArray titles = Data.object("catalog.json").getAsJsonArray("titles");
            for (int i = 0; i < titles.size(); i++) {
                JsonObject title = titles.get(i).getAsJsonObject();
                boolean fits = categories.isEmpty();
                for (JsonElement category : title.getAsJsonArray("categories")) {
                    fits |= categories.contains(category.getAsString());
                }
                if (fits && !shown.contains(Data.string(title, "cid")) && publications.size() < limit(body)) {
                    publications.add(publication(i + 1, title));
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("recommendedPublications", publications);
            return reply;
        });
        // the reader's own newspapers (the legacy list); a reader here starts with none
        routes.json("GET", "mynewspapers/GetMyNewspapers", call -> {
            JsonArray newspapers = new JsonArray();
            for (String cid : NEWSPAPERS.getOrDefault(call.requireCaller().readerKey(), Set.of())) {
                JsonObject newspaper = new JsonObject();
                newspaper.addProperty("CID", cid);
                newspapers.add(newspaper);
            }
            return newspapers;
        });
        routes.json("GET", "mynewspapers/AddByCid", call -> {
            Accounts.Session caller = call.requireCaller();
            String cid = call.query.getOrDefault("cid", "");
            if (Catalog.title(cid) == null) {
                throw new Failure(404, "No title " + cid);
            }
            NEWSPAPERS.computeIfAbsent(caller.readerKey(), key -> ConcurrentHashMap.newKeySet()).add(cid);
            return new JsonObject();
        });
        routes.json("GET", "mynewspapers/DeleteMyNewspaper", call -> {
            Set<String> followed = NEWSPAPERS.get(call.requireCaller().readerKey());
            if (followed != null) {
                followed.remove(call.query.getOrDefault("cid", ""));
            }
            return new JsonObject();
        });
        routes.json("GET", "articles/GetItems", call -> {
            String wanted = call.query.getOrDefault("articles", "");
            JsonArray articles = new JsonArray();
            for (JsonElement article : Discover.articles()) {
                if (java.util.Arrays.asList(wanted.split(",")).contains(Data.string(article.getAsJsonObject(), "id"))) {
                    // a whole article: with its text as Blocks (what a feed's parser takes a full article by)
                    JsonObject whole = article.getAsJsonObject().deepCopy();
                    whole.add("Blocks", whole.get("paragraphs"));
                    articles.add(whole);
                }
            }
            if (articles.isEmpty()) {
                throw new Failure(404, "No article " + wanted);
            }
            JsonObject reply = new JsonObject();
            reply.add("Articles", articles);
            return reply;
        });
        routes.json("POST", "v1/accounts/login", call -> {
            Accounts.Session caller = call.requireCaller();
            JsonObject body = call.json().getAsJsonObject();
            JsonObject account = "jwt".equals(Data.string(body, "type")) ? Accounts.account(subject(Data.string(body, "token"))) : null;
            if (account == null) {
                throw new Failure(401, "The token names no account");
            }
            Accounts.signIn(caller, account);
            JsonObject reply = new JsonObject();
            reply.addProperty("userName", Data.string(account, "userName"));
            reply.addProperty("displayName", Data.string(account, "displayName"));
            reply.addProperty("fullName", Data.string(account, "fullName"));
            return reply;
        });
    }

    @Override
    public void reset() {
        PICKED.clear();
        NEWSPAPERS.clear();
    }

    /** The cids each reader follows, for a test to read. */
    public static String newspapers() {
        return NEWSPAPERS.toString();
    }

    /** The "sub" (else "email") claim of a JWT's payload, or null for anything that is not one. */
    static String subject(String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length < 2) {
            return null;
        }
        try {
            JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            return claims.has("sub") ? Data.string(claims, "sub") : Data.string(claims, "email");
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonObject publication(int id, JsonObject title) {
        JsonObject issue = new JsonObject();
        issue.addProperty("id", id * 100);
        issue.addProperty("cid", Data.string(title, "cid"));
        issue.addProperty("issueDate", title.getAsJsonArray("issues").get(0).getAsString() + "T00:00:00Z");
        JsonObject publication = new JsonObject();
        publication.addProperty("id", id);
        publication.addProperty("name", Data.string(title, "name"));
        publication.addProperty("cid", Data.string(title, "cid"));
        publication.addProperty("slug", Data.string(title, "name").toLowerCase(Locale.ROOT).replace(' ', '-'));
        publication.addProperty("isFree", Boolean.parseBoolean(Data.string(title, "free")));
        publication.add("latestIssue", issue);
        return publication;
    }

    private static JsonArray ids(JsonElement body, String name) {
        JsonElement ids = body.isJsonObject() ? body.getAsJsonObject().get(name) : null;
        return ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray();
    }

    private static int limit(JsonObject body) {
        return body.has("limit") ? body.get("limit").getAsInt() : Integer.MAX_VALUE;
    }

    private static JsonArray page(List<JsonElement> found, Call call) {
        int offset = Integer.parseInt(call.query.getOrDefault("offset", "0"));
        int limit = Integer.parseInt(call.query.getOrDefault("limit", "50"));
        JsonArray page = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            page.add(found.get(i));
        }
        return page;
    }
}
