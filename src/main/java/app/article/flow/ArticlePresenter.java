/*
 * Presenter for article editing. It holds an ArticleView and the current PostDraft, and fills that
 * draft's PostContent with a title and a list of elements. ResultConsumer sets content when a
 * draft loads and then renders it on the view.
 */
package app.article.flow;

import java.util.List;

import app.di3.AppComponent2;
import app.di3.AppComponentImpl2;
import app.article.model.PostContent;
import app.social.PostDraftManager;
import app.support.TaggedHandler;
import posts.PostDraft;

public class ArticlePresenter extends TaggedHandler implements ArticleContract {
    public ArticleView view;
    /**
     * Resolved from the current AppComponent2 when the presenter is constructed. The component
     * must be an AppComponentImpl2, or this cast throws.
     */
    public PostDraftManager repository = ((AppComponentImpl2) AppComponent2.current().component).postDraftManagerProvider.get();
    /**
     * ResultConsumer kinds 0 and 1 replace this with the loaded draft. It stays null until then or
     * until setArticleData runs.
     */
    public PostDraft content;

    public ArticlePresenter(ArticleView view) {
        super(25);
        this.view = view;
    }

    /**
     * Creates content and its body on first use, then replaces title and elements. Other fields of
     * content are kept.
     */
    public final void setArticleData(PostContent.TitleElement header, List<PostContent.PostElement> flowItems) {

        if (content == null) {
            content = new PostDraft();
        }

        if (content.getContent() == null) {
            content.setContent(new PostContent());
        }

        content.getContent().setTitle(header);
        content.getContent().setElements(flowItems);
    }
}
