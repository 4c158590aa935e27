/*
 * Wraps an image as an article whose rectangle is the image size at the origin, whose url is the
 * thumbnail and whose title and byline are empty.
 */
package app.article.model;

public class PlaceholderArticle extends Article2 {

    public ArticleImage source;

    public PlaceholderArticle(ArticleImage image) {
        this.source = image;

        PageRect rect = new PageRect(0, 0, image.width, image.height);
        String url = image.thumbnailUrl;
        this.rect = rect;
        this.url = url;
        this.issue = null;
        this.regionId = null;
        this.title = new RichText();
        this.byline = new RichText();
    }
}
