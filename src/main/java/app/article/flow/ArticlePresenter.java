package app.article.flow;

import java.util.List;

import app.di3.AppComponent2;
import app.di3.AppComponentImpl2;
import app.post.PostContent;
import app.post.PostData;
import app.social.PostDraftManager;
import app.support.TaggedHandler;

/**
 * Holds the post being edited in content. The result consumers cast view to CreatePostController.
 */
public class ArticlePresenter extends TaggedHandler implements ArticleContract {
    public ArticleView view;
    public PostDraftManager repository = ((AppComponentImpl2) AppComponent2.current().component).postDraftManagerProvider.get();
    public PostContent content;

    public ArticlePresenter(ArticleView view) {
        super(25);
        this.view = view;
    }

    /**
     * Creates content and its body on first use, then replaces header and items. Other fields of
     * content are kept.
     */
    public final void setArticleData(PostData.Header header, List<PostData.Item> flowItems) {

        if (content == null) {
            content = new PostContent();
        }

        if (content.getBody() == null) {
            content.setBody(new PostData.Body());
        }

        content.getBody().setHeader(header);
        content.getBody().setItems(flowItems);
    }
}
