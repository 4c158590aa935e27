/*
 * Points to an article by region id inside its owner's issue; resolve looks the article up in the
 * issue's articles by the id's string form.
 */
package app.article.model;

import java.util.UUID;

public class ArticleRef {

    public final UUID regionId;
    public final Article owner;
    public PageRect bounds;

    public ArticleRef(Article owner, UUID regionId) {
        this.owner = owner;
        this.regionId = regionId;
    }

    public Article resolve() {
        if (owner == null) {
            return null;
        }
        DocumentEvent issue = owner.issue;
        return regionId != null ? issue.articles.get(String.valueOf(regionId)) : null;
    }
}
