/*
 * Rx consumer that delivers the outcome of loading a post draft to an ArticlePresenter whose view
 * is a CreatePostController.
 */
package app.article.flow;

import com.evsanor.dravino.android.china.R;

import java.util.Objects;

import app.articles.CreatePostController;
import posts.PostDraft;

/**
 * Consumer picked by kind. Kinds 0 and 1 store and render a loaded PostDraft. Any other kind
 * treats the input as a Throwable and shows an error dialog.
 */
public final class ResultConsumer implements io.reactivex.functions.Consumer {
    public final ArticlePresenter presenter;
    public final int kind;

    public ResultConsumer(final ArticlePresenter presenter, final int i) {
        this.kind = i;
        this.presenter = presenter;
    }

    @Override
    public final void accept(final Object obj) {
        switch (this.kind) {
            case 0: {
                // Storing the draft in presenter.content means later setArticleData calls edit
                // this loaded draft instead of creating a new one.
                final PostDraft content = presenter.content = (PostDraft)obj;
                ((CreatePostController)presenter.view).renderContent(content);
                ((CreatePostController)presenter.view).hideProgress();
                break;
            }
            case 1: {
                // Same steps as kind 0: store the draft, render it, then hide the progress
                // indicator.
                final PostDraft content2 = presenter.content = (PostDraft)obj;
                ((CreatePostController)presenter.view).renderContent(content2);
                ((CreatePostController)presenter.view).hideProgress();
                break;
            }
            default: {
                // The error path logs the stack trace and hides the progress indicator before
                // building the dialog. It then assigns the throwable's message to the object
                // created from the controller's activity.
                final ArticlePresenter presenter = this.presenter;
                final Throwable t = (Throwable)obj;
                Objects.requireNonNull(presenter);
                t.printStackTrace();
                ((CreatePostController)presenter.view).hideProgress();
                // The view is read as a Conductor Controller so that its activity can be reached.
                final com.bluelinelabs.conductor.Controller controller = (CreatePostController)presenter.view;
                final androidx.appcompat.app.d_2.a_2 title = new androidx.appcompat.app.d_2.a_2(controller.getActivity());
                title.i(R.string.error_dialog_title);
                title.a.f = t.getMessage();
                title.k();
            }
        }
    }
}
