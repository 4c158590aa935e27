package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the app's server's social calls: article comment threads (articlecomments/<Method>:
 * GetArticleThread, PostComment, EditComment, VoteComment, ReportComment, DeleteComment,
 * VoteArticle, answered in the content proxy's {Status, Data} envelope), posts and their drafts
 * (posts, posts/{id}, posts/save, posts/publish/{id}, article-images; data/social.json's "posts" are
 * published ones), bookmark collections
 * (v1/collections/, v1/articles/{id}/collections/, v1/library/articles/; another profile's public
 * ones: v1/profiles/{id}/collections/) and a profile's bookmarks
 * (users/{profileId}/collections/{id}/items, the empty id for all of them). The articles are those
 * of data/social.json; what readers write is kept in memory until reset.
 */
public final class Social implements Area {
    private static final Map<String, Thread> THREADS = new LinkedHashMap<>();
    private static final Map<String, JsonObject> POSTS = new LinkedHashMap<>();
    private static final Map<String, Reader> READERS = new LinkedHashMap<>();
    private static final List<JsonObject> REPORTS = new ArrayList<>();
    private static final AtomicInteger NEXT = new AtomicInteger();

    /** An article's comments, newest last; replies under their parent. */
    static final class Thread {
        final String articleId;
        final List<JsonObject> posts = new ArrayList<>();

        Thread(String articleId) {
            this.articleId = articleId;
        }
    }

    /** What one reader keeps: collections (id to {id, name, type, isPublic}), their articles, votes. */
    static final class Reader {
        final Map<String, JsonObject> collections = new LinkedHashMap<>();
        final Map<String, List<String>> articles = new LinkedHashMap<>();
        final List<String> library = new ArrayList<>();
        final Map<String, Integer> votes = new LinkedHashMap<>();
    }

    @Override
    public void register(StandInServer.Routes routes) {
        routes.json("GET", "articlecomments/GetArticleThread", call -> proxied(() -> thread(call.query.get("articleid"), call.caller())));
        for (String method : new String[]{"PostComment", "EditComment"}) {
            routes.json("POST", "articlecomments/" + method, call -> proxied(() -> post(call, method)));
        }
        routes.json("POST", "articlecomments/VoteComment", call -> proxied(() -> voteComment(call)));
        routes.json("POST", "articlecomments/ReportComment", call -> proxied(() -> report(call)));
        routes.json("POST", "articlecomments/DeleteComment", call -> proxied(() -> delete(call)));
        routes.json("POST", "articlecomments/VoteArticle", call -> proxied(() -> voteArticle(call)));

        routes.json("POST", "posts", call -> newPost(call.requireCaller()));
        routes.json("GET", "posts/{id}", call -> post(call.requireCaller(), call.param("id")));
        routes.json("POST", "posts/save", call -> save(call.requireCaller(), call.json().getAsJsonObject()));
        routes.json("POST", "posts/publish/{id}", call -> {
            JsonObject post = post(call.requireCaller(), call.param("id"));
            synchronized (POSTS) {
                post.addProperty("published", true);
            }
            return post;
        });
        routes.json("POST", "article-images", call -> {
            call.requireCaller();
            if (call.body.isEmpty()) {
                throw new Failure(400, "No image");
            }
            String id = "image-" + NEXT.incrementAndGet();
            JsonObject reply = new JsonObject();
            reply.addProperty("id", id);
            reply.addProperty("url", call.host + "images/" + id);
            return reply;
        });

        routes.json("GET", "v1/collections/", call -> {
            Reader reader = reader(call.requireCaller());
            synchronized (READERS) {
                JsonArray list = new JsonArray();
                for (JsonObject collection : reader.collections.values()) {
                    JsonObject copy = collection.deepCopy();
                    copy.addProperty("amount", String.valueOf(reader.articles.get(Data.string(collection, "id")).size()));
                    list.add(copy);
                }
                return list;
            }
        });
        routes.json("GET", "v1/profiles/{id}/collections/", call -> {
            // another profile's public collections
            synchronized (READERS) {
                JsonArray list = new JsonArray();
                Reader owner = READERS.get(call.param("id"));
                for (JsonObject collection : owner == null ? List.<JsonObject>of() : owner.collections.values()) {
                    if (collection.get("isPublic").getAsBoolean()) {
                        JsonObject copy = collection.deepCopy();
                        copy.addProperty("amount", String.valueOf(owner.articles.get(Data.string(collection, "id")).size()));
                        list.add(copy);
                    }
                }
                return list;
            }
        });
        routes.json("POST", "v1/collections/", call -> {
            Reader reader = reader(call.requireCaller());
            JsonObject body = call.json().getAsJsonObject();
            String title = Data.string(body, "title");
            if (title == null || title.trim().isEmpty()) {
                throw new Failure(400, "A collection needs a name");
            }
            JsonObject collection = new JsonObject();
            collection.addProperty("id", "c" + NEXT.incrementAndGet());
            collection.addProperty("name", title.trim());
            collection.addProperty("type", 2);
            collection.addProperty("isPublic", body.has("is_public") && body.get("is_public").getAsBoolean());
            synchronized (READERS) {
                reader.collections.put(Data.string(collection, "id"), collection);
                reader.articles.put(Data.string(collection, "id"), new ArrayList<>());
            }
            return collection;
        });
        routes.json("PUT", "v1/collections/{id}", call -> {
            JsonObject collection = collection(reader(call.requireCaller()), call.param("id"));
            JsonObject body = call.json().getAsJsonObject();
            synchronized (READERS) {
                if (Data.string(body, "title") != null && !Data.string(body, "title").trim().isEmpty()) {
                    collection.addProperty("name", Data.string(body, "title").trim());
                }
                collection.addProperty("isPublic", body.has("is_public") && body.get("is_public").getAsBoolean());
            }
            return collection;
        });
        routes.json("DELETE", "v1/collections/{id}", call -> {
            Reader reader = reader(call.requireCaller());
            collection(reader, call.param("id"));
            synchronized (READERS) {
                reader.collections.remove(call.param("id"));
                reader.articles.remove(call.param("id"));
            }
            return new JsonObject();
        });
        routes.json("GET", "v1/articles/{id}/collections/", call -> {
            Reader reader = reader(call.requireCaller());
            JsonObject reply = new JsonObject();
            JsonArray ids = new JsonArray();
            synchronized (READERS) {
                for (Map.Entry<String, List<String>> entry : reader.articles.entrySet()) {
                    if (entry.getValue().contains(call.param("id"))) {
                        // as the app reads them (Article.setIdsFromJson): {id}
                        JsonObject id = new JsonObject();
                        id.addProperty("id", entry.getKey());
                        ids.add(id);
                    }
                }
            }
            reply.add("collections", ids);
            return reply;
        });
        routes.json("PUT", "v1/articles/{id}/collections/", call -> {
            Reader reader = reader(call.requireCaller());
            String articleId = call.param("id");
            article(articleId);
            JsonArray wanted = call.json().getAsJsonObject().getAsJsonArray("collections");
            List<String> ids = new ArrayList<>();
            for (JsonElement id : wanted) {
                if (!id.getAsString().isEmpty()) {
                    collection(reader, id.getAsString());
                    ids.add(id.getAsString());
                }
            }
            synchronized (READERS) {
                for (Map.Entry<String, List<String>> entry : reader.articles.entrySet()) {
                    entry.getValue().remove(articleId);
                    if (ids.contains(entry.getKey())) {
                        entry.getValue().add(0, articleId);
                    }
                }
            }
            return new JsonObject();
        });
        routes.json("POST", "v1/library/articles/", call -> {
            Reader reader = reader(call.requireCaller());
            String articleId = Data.string(call.json().getAsJsonObject(), "article_id");
            article(articleId);
            synchronized (READERS) {
                reader.library.remove(articleId);
                reader.library.add(0, articleId);
            }
            return new JsonObject();
        });
        routes.json("GET", "users/{profileId}/collections/{id}/items", call -> proxied(() -> items(call)));
    }

    @Override
    public void reset() {
        synchronized (THREADS) {
            THREADS.clear();
            REPORTS.clear();
            // the comments of the data: {user, text} of another reader's profile "profile-<user>"
            for (JsonElement article : Data.object("social.json").getAsJsonArray("articles")) {
                String articleId = Data.string(article.getAsJsonObject(), "id");
                JsonArray comments = article.getAsJsonObject().getAsJsonArray("comments");
                for (JsonElement comment : comments == null ? new JsonArray() : comments) {
                    String user = Data.string(comment.getAsJsonObject(), "user");
                    THREADS.computeIfAbsent(articleId, Thread::new).posts.add(comment(articleId,
                            Data.string(comment.getAsJsonObject(), "text"), user, "profile-" + user.toLowerCase()));
                }
            }
        }
        synchronized (POSTS) {
            POSTS.clear();
            // the data's published posts, as the posts calls keep them
            for (JsonElement post : Data.object("social.json").getAsJsonArray("posts")) {
                POSTS.put(Data.string(post.getAsJsonObject(), "id"), post.getAsJsonObject().deepCopy());
            }
        }
        synchronized (READERS) {
            READERS.clear();
        }
    }

    /** The reports received since the reset: {reader, article_id, post_id, report}. */
    public static List<JsonObject> reports() {
        synchronized (THREADS) {
            return new ArrayList<>(REPORTS);
        }
    }

    /** A call answered in the content proxy's envelope: {Status, Data}, Data.StatusText on a failure. */
    private static JsonObject proxied(java.util.function.Supplier<Object> answer) {
        JsonObject reply = new JsonObject();
        try {
            Object data = answer.get();
            reply.addProperty("Status", "success");
            reply.add("Data", data instanceof JsonElement ? (JsonElement) data : Reply.GSON.toJsonTree(data));
        } catch (Failure failure) {
            JsonObject data = new JsonObject();
            data.addProperty("StatusText", failure.getMessage());
            reply.addProperty("Status", "error");
            reply.add("Data", data);
        }
        return reply;
    }

    /** An article of data/social.json, or a 404 Failure. */
    public static JsonObject article(String id) {
        for (JsonElement article : Data.object("social.json").getAsJsonArray("articles")) {
            if (article.getAsJsonObject().get("id").getAsString().equals(id)) {
                return article.getAsJsonObject();
            }
        }
        throw new Failure(404, "No such article: " + id);
    }

    private static Reader reader(Accounts.Session session) {
        if (session.account == null) {
            throw new Failure(401, "Sign in first");
        }
        synchronized (READERS) {
            return READERS.computeIfAbsent(profileId(session), key -> new Reader());
        }
    }

    /** The social profile id the stand-in gives a user (as social/profiles/current answers it). */
    static String profileId(Accounts.Session session) {
        return "profile-" + session.userName().toLowerCase();
    }

    /** The number of a user's account (authorize-user's account-number; a comment's AuthorId). */
    static long accountNumber(Accounts.Session session) {
        return Math.abs((long) profileId(session).hashCode());
    }

    private static JsonObject collection(Reader reader, String id) {
        synchronized (READERS) {
            JsonObject collection = reader.collections.get(id);
            if (collection == null) {
                throw new Failure(404, "No such collection: " + id);
            }
            return collection;
        }
    }

    private static JsonObject thread(String articleId, Accounts.Session caller) {
        JsonObject article = article(articleId);
        JsonObject reply = new JsonObject();
        reply.addProperty("ThreadKey", "thread-" + articleId);
        reply.addProperty("ArticleId", articleId);
        reply.addProperty("ArticleName", articleId);
        reply.addProperty("ArticleTitle", Data.string(article, "title"));
        JsonObject issue = article.getAsJsonObject("issue");
        reply.addProperty("IssueId", issue == null ? null : Data.string(issue.getAsJsonObject("newspaper"), "cid")
                + Data.string(issue, "date").replace("-", ""));
        reply.addProperty("AccountId", caller == null || caller.account == null ? null : String.valueOf(accountNumber(caller)));
        JsonArray posts = new JsonArray();
        int count = 0;
        synchronized (THREADS) {
            Thread thread = THREADS.get(articleId);
            for (JsonObject post : thread == null ? new ArrayList<JsonObject>() : thread.posts) {
                JsonObject shown = shown(post, caller);
                count += 1 + shown.getAsJsonArray("Replies").size();
                posts.add(shown);
            }
        }
        reply.add("Posts", posts);
        reply.addProperty("CommentCount", count);
        return reply;
    }

    /** A post as the reader sees it: the reader's own vote, and whether it is the reader's. */
    private static JsonObject shown(JsonObject post, Accounts.Session caller) {
        JsonObject copy = post.deepCopy();
        copy.remove("votes");
        String reader = caller == null || caller.account == null ? null : profileId(caller);
        JsonObject votes = post.getAsJsonObject("votes");
        copy.addProperty("Vote", reader != null && votes.has(reader) ? votes.get(reader).getAsInt() : 0);
        copy.addProperty("IsOwn", reader != null && reader.equals(Data.string(post, "AuthorProfile")));
        JsonArray replies = new JsonArray();
        for (JsonElement reply : post.getAsJsonArray("Replies")) {
            replies.add(shown(reply.getAsJsonObject(), caller));
        }
        copy.add("Replies", replies);
        return copy;
    }

    private static JsonObject post(Call call, String method) {
        Accounts.Session caller = call.requireCaller();
        if (caller.account == null) {
            throw new Failure(401, "Sign in to comment");
        }
        JsonObject body = call.json().getAsJsonObject();
        String articleId = Data.string(body, "article_id");
        String text = Data.string(body, "text");
        article(articleId);
        if (text == null || text.trim().isEmpty()) {
            throw new Failure(400, "The comment is empty");
        }
        String parentId = Data.string(body, "parent_comment_id");
        synchronized (THREADS) {
            Thread thread = THREADS.computeIfAbsent(articleId, Thread::new);
            JsonObject parent = parentId == null || parentId.isEmpty() ? null : find(thread.posts, parentId);
            if (parentId != null && !parentId.isEmpty() && parent == null) {
                throw new Failure(404, "No such comment: " + parentId);
            }
            if ("EditComment".equals(method)) {
                if (parent == null || !profileId(caller).equals(Data.string(parent, "AuthorProfile"))) {
                    throw new Failure(403, "Only its author edits a comment");
                }
                parent.addProperty("Text", text);
                opinion(parent, body);
            } else {
                JsonObject post = comment(articleId, text, Data.string(caller.account, "nickname"), profileId(caller));
                opinion(post, body);
                if (parent == null) {
                    thread.posts.add(post);
                } else {
                    parent.getAsJsonArray("Replies").add(post);
                }
            }
        }
        return thread(articleId, caller);
    }

    /** A new comment on the article by the user of that profile. */
    private static JsonObject comment(String articleId, String text, String userName, String profileId) {
        JsonObject post = new JsonObject();
        String id = String.valueOf(NEXT.incrementAndGet());
        post.addProperty("PostId", id);
        post.addProperty("CommentKey", articleId + "-" + id);
        post.addProperty("Text", text);
        post.addProperty("UserName", userName);
        post.addProperty("AuthorProfile", profileId);
        post.addProperty("UserKey", profileId);
        post.addProperty("AuthorId", Math.abs((long) profileId.hashCode()));
        post.addProperty("PostedDate", System.currentTimeMillis());
        post.addProperty("LikeItVotes", 0);
        post.addProperty("HateItVotes", 0);
        post.add("votes", new JsonObject());
        post.add("Replies", new JsonArray());
        return post;
    }

    /** The number of comments on the article (replies too), as the articles' "comments.count" carries it. */
    static int commentCount(String articleId) {
        synchronized (THREADS) {
            Thread thread = THREADS.get(articleId);
            int count = 0;
            for (JsonObject post : thread == null ? new ArrayList<JsonObject>() : thread.posts) {
                count += 1 + post.getAsJsonArray("Replies").size();
            }
            return count;
        }
    }

    private static void opinion(JsonObject post, JsonObject body) {
        String text = Data.string(body, "opinion_text");
        if (text != null && !text.isEmpty()) {
            JsonObject opinion = new JsonObject();
            opinion.addProperty("OpinionId", Data.string(body, "opinion_id"));
            opinion.addProperty("Text", text);
            post.add("Opinion", opinion);
        }
    }

    private static JsonObject find(List<JsonObject> posts, String id) {
        for (JsonObject post : posts) {
            if (id.equals(Data.string(post, "PostId"))) {
                return post;
            }
            List<JsonObject> replies = new ArrayList<>();
            for (JsonElement reply : post.getAsJsonArray("Replies")) {
                replies.add(reply.getAsJsonObject());
            }
            JsonObject found = find(replies, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JsonObject comment(String postId) {
        for (Thread thread : THREADS.values()) {
            JsonObject post = find(thread.posts, postId == null ? "" : postId);
            if (post != null) {
                return post;
            }
        }
        throw new Failure(404, "No such comment: " + postId);
    }

    private static JsonObject voteComment(Call call) {
        Accounts.Session caller = call.requireCaller();
        Reader reader = reader(caller);
        JsonObject body = call.json().getAsJsonObject();
        int vote = Integer.signum(body.get("vote").getAsInt());
        synchronized (THREADS) {
            JsonObject post = comment(Data.string(body, "post_id"));
            JsonObject votes = post.getAsJsonObject("votes");
            votes.addProperty(profileId(caller), vote);
            int like = 0;
            int hate = 0;
            for (Map.Entry<String, JsonElement> entry : votes.entrySet()) {
                like += entry.getValue().getAsInt() > 0 ? 1 : 0;
                hate += entry.getValue().getAsInt() < 0 ? 1 : 0;
            }
            post.addProperty("LikeItVotes", like);
            post.addProperty("HateItVotes", hate);
            JsonObject reply = new JsonObject();
            reply.addProperty("LikeItVotes", like);
            reply.addProperty("HateItVotes", hate);
            reply.addProperty("Vote", vote);
            return reply;
        }
    }

    private static JsonObject report(Call call) {
        Accounts.Session caller = call.requireCaller();
        reader(caller);
        JsonObject body = call.json().getAsJsonObject();
        int reason = body.get("report").getAsInt();
        if (reason < 0 || reason > 4) {
            throw new Failure(400, "No such reason: " + reason);
        }
        synchronized (THREADS) {
            comment(Data.string(body, "post_id"));
            JsonObject report = body.deepCopy();
            report.addProperty("reader", profileId(caller));
            REPORTS.add(report);
        }
        return new JsonObject();
    }

    private static JsonObject delete(Call call) {
        Accounts.Session caller = call.requireCaller();
        reader(caller);
        JsonObject body = call.json().getAsJsonObject();
        String postId = Data.string(body, "post_id");
        synchronized (THREADS) {
            JsonObject post = comment(postId);
            if (!profileId(caller).equals(Data.string(post, "AuthorProfile"))) {
                throw new Failure(403, "Only its author deletes a comment");
            }
            for (Thread thread : THREADS.values()) {
                remove(thread.posts, post);
            }
        }
        return new JsonObject();
    }

    private static void remove(List<JsonObject> posts, JsonObject post) {
        if (posts.remove(post)) {
            return;
        }
        for (JsonObject candidate : posts) {
            JsonArray replies = candidate.getAsJsonArray("Replies");
            replies.remove(post);
        }
    }

    private static JsonObject voteArticle(Call call) {
        Reader reader = reader(call.requireCaller());
        JsonObject body = call.json().getAsJsonObject();
        String articleId = Data.string(body, "article_id");
        article(articleId);
        synchronized (READERS) {
            reader.votes.put(articleId, body.get("vote").getAsInt() == 1 ? 1 : -1);
            int like = 0;
            int hate = 0;
            for (Reader other : READERS.values()) {
                Integer vote = other.votes.get(articleId);
                like += vote != null && vote > 0 ? 1 : 0;
                hate += vote != null && vote < 0 ? 1 : 0;
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("LikeIt", like);
            reply.addProperty("HateIt", hate);
            return reply;
        }
    }

    private static JsonObject newPost(Accounts.Session caller) {
        reader(caller);
        JsonObject post = new JsonObject();
        post.addProperty("id", "post" + NEXT.incrementAndGet());
        post.addProperty("published", false);
        post.addProperty("author", profileId(caller));
        post.addProperty("name", Data.string(caller.account, "nickname"));
        post.addProperty("date", java.time.LocalDateTime.now().withNano(0).toString());
        synchronized (POSTS) {
            POSTS.put(Data.string(post, "id"), post);
        }
        return post;
    }

    private static JsonObject post(Accounts.Session caller, String id) {
        reader(caller);
        synchronized (POSTS) {
            JsonObject post = POSTS.get(id);
            if (post == null || !profileId(caller).equals(Data.string(post, "author"))) {
                throw new Failure(404, "No such post: " + id);
            }
            return post;
        }
    }

    private static JsonObject save(Accounts.Session caller, JsonObject draft) {
        JsonObject post = post(caller, Data.string(draft, "id"));
        synchronized (POSTS) {
            if (post.get("published").getAsBoolean() && !draft.get("published").getAsBoolean()) {
                throw new Failure(409, "The post is published");
            }
            post.add("content", draft.get("content"));
            return post;
        }
    }

    /** An article's thread as a reader who is not signed in sees it. */
    public static JsonObject thread(String articleId) {
        return thread(articleId, null);
    }

    /** Each reader's collections (by id) with the ids of their articles, for a look at what readers keep. */
    public static String collections() {
        synchronized (READERS) {
            StringBuilder kept = new StringBuilder();
            for (Map.Entry<String, Reader> reader : READERS.entrySet()) {
                kept.append(reader.getKey()).append(reader.getValue().articles).append('\n');
            }
            return kept.toString();
        }
    }

    /**
     * A profile's published posts as its articles (the article format without an issue): id,
     * title, the post's elements as paragraphs, and the author under publication.
     */
    static List<JsonObject> published(String profileId) {
        List<JsonObject> found = new ArrayList<>();
        synchronized (POSTS) {
            for (JsonObject post : POSTS.values()) {
                if (post.get("published").getAsBoolean() && profileId.equals(Data.string(post, "author"))) {
                    JsonObject author = new JsonObject();
                    author.addProperty("profileId", profileId);
                    author.add("name", post.get("name"));
                    JsonObject publication = new JsonObject();
                    publication.add("author", author);
                    publication.add("date", post.get("date"));
                    JsonObject article = new JsonObject();
                    article.add("id", post.get("id"));
                    article.add("title", post.getAsJsonObject("content").getAsJsonObject("title").get("title"));
                    article.add("paragraphs", post.getAsJsonObject("content").get("elements"));
                    article.add("publication", publication);
                    found.add(article);
                }
            }
        }
        return found;
    }

    /** All posts kept, for a look at what readers wrote. */
    public static List<JsonObject> posts() {
        synchronized (POSTS) {
            return new ArrayList<>(POSTS.values());
        }
    }

    private static JsonObject items(Call call) {
        Accounts.Session caller = call.requireCaller();
        Reader reader = reader(caller);
        if (!profileId(caller).equals(call.param("profileId"))) {
            throw new Failure(404, "No such profile: " + call.param("profileId"));
        }
        List<String> ids = new ArrayList<>();
        synchronized (READERS) {
            if (call.param("id").isEmpty()) {
                ids.addAll(reader.library);
                for (List<String> articles : reader.articles.values()) {
                    for (String id : articles) {
                        if (!ids.contains(id)) {
                            ids.add(id);
                        }
                    }
                }
            } else {
                collection(reader, call.param("id"));
                ids.addAll(reader.articles.get(call.param("id")));
            }
        }
        String token = call.query.get("startToken");
        int start = token == null || token.isEmpty() ? 0 : Integer.parseInt(token);
        int limit = Integer.parseInt(call.query.getOrDefault("limit", "18"));
        JsonArray items = new JsonArray();
        for (int i = start; i < ids.size() && i < start + limit; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("Id", ids.get(i));
            item.addProperty("Type", 1);
            item.add("Data", article(ids.get(i)));
            items.add(item);
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("LastToken", String.valueOf(Math.min(ids.size(), start + limit)));
        JsonObject reply = new JsonObject();
        reply.add("Meta", meta);
        reply.add("Items", items);
        return reply;
    }
}
