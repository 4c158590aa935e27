package app.pages;

import java.util.List;

/**
 * The view that shows an issue's page thumbnails as a strip; PagesView is the one on screen.
 */
public interface PagesDisplay {

    /**
     * The page thumbnail URLs of one issue, in page order, and whether the issue reads right to
     * left (the strip is then laid out reversed).
     */
    final class Data {
        public final List<String> pages;
        public final boolean reversed;

        public Data(List<String> pages, boolean reversed) {
            this.pages = pages;
            this.reversed = reversed;
        }
    }
}
