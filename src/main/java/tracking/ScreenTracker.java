package tracking;

import app.article.model.Article;
import app.publication.tasks.ProfileRepository;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.publications.model.HubItem;
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView;

/**
 * Helpers of the publication lists.
 */
public final class ScreenTracker {

    private ScreenTracker() {
    }

    /**
     * The address of the account edited in the controller ("preferred_service", -1 for the
     * preferred one) is entered on the billing screen, which holds the street, city, state and zip.
     */
    public static void onAddressClick(app.articles.BaseController controller) {
        long serviceId = controller.getArgs().getLong("preferred_service", -1L);
        app.common.ServiceRegistry registry = app.di3.AppComponent2.current().getServiceManager();
        Service service = serviceId == -1L ? registry.getPreferred() : registry.findById(serviceId);
        app.di3.AppComponent2.current().getNavigator().openBilling(controller.getRouter(), null, service, -1);
    }

    /**
     * Saves the opened article to the user's library (ProfileRepository.addArticle); once the
     * server took it, onSaved runs.
     */
    public static io.reactivex.Completable trackArticleOpen(Service service, Article article, final kotlin.jvm.functions.Function0<?> onSaved) {
        return ProfileRepository.addArticle(service, article.getDisplayName()).doOnComplete(new io.reactivex.functions.Action() {
            @Override
            public void run() {
                onSaved.invoke();
            }
        });
    }

    /**
     * Sets up a recycled thumbnail cell for a newspaper: its title, and its date when the item asks
     * for it. What a book cell set before (author, placeholder, fitted cover) is undone.
     */
    public static void prepare(ThumbnailView view, HubItem.Newspaper item) {
        view.setShowTitle(true);
        view.setShowDate(item.getShowDate());
        view.setShowAuthor(false);
        view.setFakeThumbnailBackground(0);
        view.setFakeThumbnailName(false);
        view.setFakeThumbnailAuthor(false);
        view.setThumbnailFitXy(false);
    }
}
