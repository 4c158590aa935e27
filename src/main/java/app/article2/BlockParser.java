/*
 * Turns Gson block objects from a feed into FeedItem models. parseBlock picks a parser from the
 * numeric type and throws for unsupported types. parseArticle first normalizes the article JSON:
 * it unwraps data, and in detailed mode checks for an issue and title and adds nested count
 * objects. It then reads social info, hands the data to ArticleParser.parseArticle, and while
 * offline applies a stored vote from the offline_actions table to the like and dislike counts.
 * parseCollection and parseDataBlock lowercase keys in place, so they change the JSON they are
 * given.
 */
package app.article2;

import android.database.Cursor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.reading.seltanix.model.HomeFeedSection;

import app.article.model.Article;
import app.common.NetworkUtils;
import app.data.TaskExecutorBase;
import app.di3.AppComponent2;
import app.dravino.dispatch.ServiceProvider;
import items.ArticleFlowItem;
import items.ArticleItem;
import items.BlockItem;
import items.CollectionItem;
import items.FeedItem;
import items.FooterItem;
import items.TextItemModel;
import app.json.JsonUtils;
import logging.Logger2;
import com.evsanor.dravino.android.reading.seltanix.model.Collection;
import comments.Comment;
import app.social.ReloadObserver;
import app.stories.Story;
import app.stories.StoryListener;

import article.ArticleParser;

public class BlockParser implements StoryListener {

    public BlockParser(int mode) {
    }

    /**
     * Parses a block in non-detailed mode.
     */
    public FeedItem parse2(JsonObject jo) {
        return parseBlock(jo, false);
    }

    public FeedItem parseBlock(JsonObject jo, boolean isDetailed) {
        // Reads "type" first, then "Type". A block with neither key is treated as type 1, an
        // article.
        int type = jo.has("type") ? jo.get("type").getAsInt() : jo.has("Type") ? jo.get("Type").getAsInt() : 1;
        switch (type) {
            case 1:
                return parseArticle(jo, isDetailed);
            case 16:
                return parseFooter(jo);
            case 18:
                // A type 18 block becomes a data block only while online, and its keys are
                // lowercased in place first. Offline it falls through to the type 26 branch. There
                // it becomes a BlockItem if the books provider has books, and otherwise it ends in
                // the exception below.
                if (NetworkUtils.isNetworkConnected()) {
                    JsonUtils.lowercaseKeys(jo);
                    return parseDataBlock(jo);
                }
                // fall through
            case 26:
                if (AppComponent2.current().getBooksProvider().hasBooks()) {
                    return new BlockItem(jo);
                }
                break;
            case 22:
                return parseCollection(jo);
        }

        // Reached for any type other than 1, 16, 18, 22 and 26, and for 18 or 26 when there are no
        // books. The message includes the whole block JSON.
        throw new RuntimeException("Not supported block: " + jo.toString());
    }

    public ArticleItem parseArticle(JsonObject jo, boolean isDetailed) {

        String token;
        {
            JsonElement tokenElement = jo.get("token");
            // The token is kept only when it is a primitive. A missing, null, object or array
            // token leaves it null.
            if (tokenElement != null && tokenElement.isJsonPrimitive()) {
                token = tokenElement.getAsString();
            } else {
                token = null;
            }
        }

        JsonObject jsonSection = jo.getAsJsonObject("section");
        JsonElement enriches = jo.get("enriches");
        HomeFeedSection section;
        if (jsonSection != null && jsonSection.isJsonObject()) {
            section = new HomeFeedSection(jsonSection);
        } else {
            section = null;
        }

        JsonObject data;
        // Prefers a "data" wrapper, then "Data". Without either, a detailed block or one with
        // Blocks is treated as the article data itself; otherwise data is null.
        if (jo.has("data")) {
            data = jo.get("data").getAsJsonObject();
        } else if (jo.has("Data")) {
            data = jo.get("Data").getAsJsonObject();
        } else {
            if (!jo.has("Blocks") && !isDetailed) {
                data = null;
            } else {
                data = jo;
            }
        }

        if (isDetailed) {
            // In detailed mode, a top-level publication is first copied into the issue as
            // "newspaper". The article is dropped (null is returned) when there is no issue object
            // with a non-null newspaper.
            boolean hasIssue = false;
            if (jo.has("issue")) {
                JsonObject issueObj = jo.get("issue").getAsJsonObject();

                if (jo.has("publication")) {
                    issueObj.add("newspaper", jo.get("publication"));
                }

                JsonElement newspaper = issueObj.get("newspaper");
                hasIssue = newspaper != null && !newspaper.isJsonNull();
            }

            if (!hasIssue) {
                return null;
            }

            // Flat count fields get nested equivalents added to jo, which is edited in place. For
            // example, commentsCount 4 with no comments key adds comments {"count": 4}.
            // similarArticlesCount and tags are handled the same way below.
            if (!jo.has("comments") && jo.has("commentsCount")) {
                JsonObject commentsObject = new JsonObject();
                commentsObject.add("count", jo.get("commentsCount"));
                jo.getAsJsonObject().add("comments", commentsObject);
            }
            if (!jo.has("similars") && jo.has("similarArticlesCount")) {
                JsonObject similarCountObject = new JsonObject();
                similarCountObject.add("count", jo.get("similarArticlesCount"));
                jo.getAsJsonObject().add("similars", similarCountObject);
            }

            JsonElement title = jo.get("title");
            if (title == null || title.isJsonNull()) {
                //always skip article without title
                return null;
            }

            if (!jo.has("classification") && jo.has("tags")) {
                JsonObject classificationObject = new JsonObject();
                classificationObject.add("tags", jo.get("tags"));
                jo.getAsJsonObject().add("classification", classificationObject);
            }
        }

        ReloadObserver socialInfo = null;
        // contextMeta takes priority over SocialInfo in the data. Its first comment is stored as
        // the user's own comment when the author matches the section's userName, and as another
        // user's comment otherwise. With no section, userName is null, so the comment counts as
        // another user's. Without comments, a non-zero vote only marks the article as voted.
        if (jo.has("contextMeta") && !jo.get("contextMeta").isJsonNull()) {
            JsonElement contextMeta = jo.get("contextMeta");
            String userName = section != null ? section.userName : null;
            JsonObject contextMetaObject = contextMeta.getAsJsonObject();
            JsonElement comments = contextMetaObject.get("comments");
            JsonElement vote = contextMetaObject.get("vote");
            if (comments != null && !comments.isJsonNull() && comments.getAsJsonArray().size() > 0) {
                socialInfo = new ReloadObserver();
                Comment comment = new Comment(comments.getAsJsonArray().get(0).getAsJsonObject());
                if (comment.getUserName().equals(userName)) {
                    socialInfo.userComment = comment;
                } else {
                    socialInfo.otherComment = comment;
                }
            } else if (vote != null && !vote.isJsonNull() && vote.getAsInt() != 0) {
                socialInfo = new ReloadObserver();
                socialInfo.voted = true;
            }
        } else if (data != null && data.has("SocialInfo") && !data.get("SocialInfo").isJsonNull()) {
            JsonElement socialInfoJe = data.get("SocialInfo");

            // A SocialInfo value that fails to parse is logged, and socialInfo stays null. The
            // item is still built.
            try {
                socialInfo = new ReloadObserver(socialInfoJe);
            } catch (Exception e) {
                Logger2.error("SocialInfo Parse", e);
            }

        } else if (data != null && data.has("socialInfo") && !data.get("socialInfo").isJsonNull()) {
            JsonElement socialInfoJe = data.get("socialInfo");

            try {
                socialInfo = new ReloadObserver(socialInfoJe);
            } catch (Exception e) {
                Logger2.error("SocialInfo Parse", e);
            }
        }

        Article article = ArticleParser.parseArticle(data);
        // enriches may be null. It is stored as the article's raw JSON whatever its shape.
        article.rawJson = enriches;
        if (isDetailed) {
            // Detailed data must contain a "text" field; getAsString is called on it directly.
            article.summaryText = data.get("text").getAsString();
        }

        // Offline, the first offline_actions row for the current service, action type 0 and this
        // article id is applied on top of the server counts. The current vote is taken out of its
        // count first, then the stored vote is added. Example: 10 likes, 3 dislikes, current vote
        // 1 and stored vote -1 give setViewSize(-1, 9, 4). Any stored vote other than 1 counts as
        // a dislike.
        if (!NetworkUtils.isNetworkConnected()) {

            Service service = ServiceProvider.current();
            String articleId = article.getTitleOrName();
            int vote = 0;
            JsonObject issueObject = new JsonObject();
            issueObject.addProperty("article_id", articleId);
            issueObject.addProperty("vote", vote);

            String select = String.format("select * from %s where %s=? and %s=? and %s=? limit 1", "offline_actions", "service_id", "action_type", "action_on_item");
            // The action type is matched as the string "0". The service id and article id are
            // bound as strings too.
            String[] params = new String[]{String.valueOf(service.serviceId), String.valueOf(0), articleId};
            Cursor c = TaskExecutorBase.rawQueryCursor(select, params);
            try {
            if (c != null && c.moveToFirst()) {
                int serviceIdColId = c.getColumnIndex("service_id");
                int actionIdColId = c.getColumnIndex("action_id");
                int actionTypeColId = c.getColumnIndex("action_type");
                int actionOnItemColId = c.getColumnIndex("action_on_item");
                int actionDataColId = c.getColumnIndex("action_data");
                Service actionService = AppComponent2.current().getDbManager().getService(c.getLong(serviceIdColId));
                if (actionService == null) {
                    AppComponent2.current().getDbManager().getCurrentService();
                }
                c.getLong(actionIdColId);
                String actionOnItem = c.getString(actionOnItemColId);
                JsonParser parser = new JsonParser();
                JsonObject element = parser.parse(c.getString(actionDataColId)).getAsJsonObject();
                c.close();

                int likeCount = article.viewHeight;
                int dislikeCount = article.viewDensity;
                int currenVote = article.viewWidth;

                if (currenVote == 1) {
                    likeCount--;
                }
                if (currenVote == -1) {
                    dislikeCount--;
                }

                if (element.get("vote").getAsInt() == 1) {
                    likeCount++;
                } else {
                    dislikeCount++;
                }
                article.setViewSize(element.get("vote").getAsInt(), likeCount, dislikeCount);
            }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }

        ArticleItem item;
        item = new ArticleItem(article, socialInfo, section, token);

        return item;
    }

    /**
     * The token key follows the wrapper's casing: "data" pairs with "token" and "Data" with
     * "Token". The data keys are lowercased in place before the Collection is built from them.
     */
    public CollectionItem parseCollection(JsonObject jo) {

        String token = null;
        JsonObject data = null;
        if (jo.has("data")) {
            data = jo.get("data").getAsJsonObject();

            {
                JsonElement tokenElement = jo.get("token");
                if (tokenElement != null && tokenElement.isJsonPrimitive()) {
                    token = tokenElement.getAsString();
                }
            }
        } else if (jo.has("Data")) {
            data = jo.get("Data").getAsJsonObject();

            {
                JsonElement tokenElement = jo.get("Token");
                if (tokenElement != null && tokenElement.isJsonPrimitive()) {
                    token = tokenElement.getAsString();
                }
            }
        }

        JsonUtils.lowercaseKeys(data);
        Collection collection = new Collection(data);

        return new CollectionItem(collection, token);
    }

    /**
     * parseBlock lowercases the keys before calling this, so the lowercased "data" lookup finds
     * either original casing. Without a data object the whole block becomes a text item. Otherwise
     * it becomes an article flow item with the token and the block id, or "" when there is no id.
     */
    public FeedItem parseDataBlock(JsonObject jo) {

        String token;
        {
            JsonElement tokenElement = jo.get("token");
            if (tokenElement != null && tokenElement.isJsonPrimitive()) {
                token = tokenElement.getAsString();
            } else {
                token = null;
            }
        }

        JsonObject jRealData = JsonUtils.getObject(jo, "Data".toLowerCase());
        if (jRealData == null) {
            return new TextItemModel(jo);
        } else {
            return new ArticleFlowItem(token, jRealData, JsonUtils.getStringOr(jo, "id", ""));
        }
    }

    public FeedItem parseFooter(JsonObject jo) {
        return new FooterItem(jo);
    }

    @Override
    public void onDataChanged(Story story, int code, int position) {

    }
}
