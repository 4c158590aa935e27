/*
 * An RxJava consumer bound to one NativePelriDor, with kind choosing the branch. Kind 0 takes a
 * ServiceAddedEvent and only checks that the flow is non-null. Any other kind opens the received
 * Article in the flow, with null as the second argument.
 */
package app.articledetails;

import app.article.model.Article;
import com.evsanor.dravino.android.reading.seltanix.NativePelriDor;
import com.evsanor.dravino.android.reading.pelridor.ArticleHtmlController;
import app.events.ServiceAddedEvent;

import java.util.Objects;

public final class PelriDorConsumer implements io.reactivex.functions.Consumer {

    public final int kind;
    public final NativePelriDor flow;

    public PelriDorConsumer(NativePelriDor dialog, int kind) {
        super();
        this.kind = kind;
        this.flow = dialog;
    }

    @Override
    public final void accept(Object value) {
        int i = kind;
        NativePelriDor pelriDor;
        ServiceAddedEvent event;
        switch (i) {
            case 0:
                pelriDor = flow;
                event = (ServiceAddedEvent) value;
                int i4 = NativePelriDor.requestCode;
                // Throws NullPointerException when the consumer was built with a null dialog.
                Objects.requireNonNull(pelriDor);
                ArticleHtmlController.ViewMode mode = ArticleHtmlController.ViewMode.TopNews;
                break;

            default:
                pelriDor = flow;
                Article article = (Article) value;
                int i1 = NativePelriDor.requestCode;
                pelriDor.openArticle(article, null);
                break;
        }
    }
}
