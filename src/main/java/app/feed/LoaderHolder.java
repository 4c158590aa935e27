package app.feed;

import app.dravino.dispatch.ServiceProvider;

/**
 * The loader article details fall back on when they are opened without a feed: it yields an
 * empty page, so only the opened article is shown.
 */
public final class LoaderHolder {

    public static final Companion Companion = new Companion();

    /**
     * Built on first use, with the service current at that time.
     */
    public static final ItemLoader defaultLoader = new PreloadedLoader(ServiceProvider.current());

    private LoaderHolder() {
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
