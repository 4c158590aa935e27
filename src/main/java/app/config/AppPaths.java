package app.config;

/**
 * The servers the book screens talk to, read each time they are asked: the books service (whose
 * address the service's settings give, re.AppPaths), which also issues the content licences, and
 * the current service's server (config.AppPaths), where books are checked out as the book
 * products are listed.
 */
public final class AppPaths {

    public static final Url booksUrl = new Url(0);
    public static final Url licenseUrl = booksUrl;
    public static final Url checkoutUrl = new Url(1);

    private AppPaths() {
    }

    public static final class Url {
        public final int kind;

        Url(int kind) {
            this.kind = kind;
        }

        /**
         * The address, or null while it is not known.
         */
        public String get() {
            return kind == 0 ? re.AppPaths.current.getPath() : config.AppPaths.instance.getBaseUrl();
        }
    }
}
