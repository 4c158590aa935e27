package presenters;

import app.common.ImageUrlBuilder;
import app.pages.PagesDisplay;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Finds the pages a PagesView shows: an issue of the library is shown from its files, any other
 * issue is asked of the service and shown from its page image URLs (UiEventHandler kind 15).
 */
public class PagesPresenter {
    public final PagesDisplay pagesDisplay;
    /** The requests to the service; cleared with the view. */
    public final CompositeDisposable disposables = new CompositeDisposable();
    public final ImageUrlBuilder urlBuilder = new ImageUrlBuilder();

    public PagesPresenter(PagesDisplay pagesDisplay) {
        this.pagesDisplay = pagesDisplay;
    }
}
