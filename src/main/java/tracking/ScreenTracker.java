package tracking;

import com.evsanor.dravino.android.publications.model.HubItem;
import com.evsanor.dravino.android.v2.thumbnail.view.ThumbnailView;

/**
 * Helpers of the publication lists.
 */
public final class ScreenTracker {

    private ScreenTracker() {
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
