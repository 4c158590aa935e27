package app.book;

import io.jalbetix.androidsdk.publication.Link;
import io.jalbetix.androidsdk.publication.ProcessedResource;
import io.jalbetix.androidsdk.publication.Publication;

import java.util.List;

/**
 * Helpers for the reader's links and positions.
 */
public final class BookUtils {

    private BookUtils() {
    }

    /**
     * The link's resource href, without its fragment, as the locators of the position lists carry
     * it.
     */
    public static String getFixedHref(Link link) {
        String href = link.getHref();
        int fragment = href.indexOf('#');
        return fragment < 0 ? href : href.substring(0, fragment);
    }

    /**
     * The positions of the whole publication: the position counts of its processed resources
     * added up, 0 without them.
     */
    public static int getPositionCount(Publication publication) {
        List<ProcessedResource> resources = publication.getProcessedResources();
        int count = 0;
        if (resources != null) {
            for (ProcessedResource resource : resources) {
                count += resource.getPositionCount();
            }
        }
        return count;
    }
}
