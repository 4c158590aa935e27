/*
 * Attaches related-story articles to the article items of a mapped feed list. The relatedStories
 * array is parsed into a map keyed by "Id". Each article item whose relatedArticles list is
 * non-null gets, for every block in its feedItems whose id is in the map, that article with the
 * block's section. With an empty array the list passes through untouched.
 */
package app.feed;

import article.ArticleParser;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import items.ArticleItem;
import items.FeedItem;
import app.article.model.Article;
import app.article.model.ArticleBlock;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelatedArticlesMapper implements io.reactivex.functions.Function {

    public final JsonArray relatedStories;

    public RelatedArticlesMapper(HomeFeedProvider provider, JsonArray relatedStories) {
        this.relatedStories = relatedStories;
    }

    @Override
    public Object apply(Object o) throws Exception {
        List<FeedItem> list = (List<FeedItem>) o;
        if (relatedStories.size() > 0) {
            // A later entry with the same Id replaces the earlier one.
            Map<String, Article> relatedMap = new HashMap<>(relatedStories.size());
            for (JsonElement e : relatedStories) {
                try {
                    relatedMap.put(e.getAsJsonObject().get("Id").getAsString(),
                            ArticleParser.parseArticle(e.getAsJsonObject()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            for (FeedItem item : list) {
                if (item instanceof ArticleItem) {
                    ArticleItem aItem = (ArticleItem) item;
                    if (aItem.article.relatedArticles != null) {
                        for (ArticleBlock ab : aItem.article.feedItems) {
                            if (relatedMap.containsKey(ab.articleId)) {
                                Article article = relatedMap.get(ab.articleId);
                                if (article != null) {
                                    // The parsed Article is shared. If two blocks name the same
                                    // id, the block handled last sets its section.
                                    article.setFeedSection(ab.section);
                                    aItem.article.relatedArticles.add(article);
                                }
                            }
                        }
                    }
                    // Every article item gets the new tag, even one with no relatedArticles list.
                    aItem.tag = new ArticleItem.ArticleTag(false, false,
                            false, false, true, true);
                }
            }
        }
        return list;
    }
}
