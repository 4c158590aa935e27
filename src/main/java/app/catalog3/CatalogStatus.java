package app.catalog3;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import services.ServiceConfig;

/**
 * A title's masthead: the image ids of its white and its colour logo on the image server.
 */
public class CatalogStatus {
    public String whiteImageId;
    public String colorImageId;

    public CatalogStatus(String whiteImageId, String colorImageId) {
        this.whiteImageId = whiteImageId;
        this.colorImageId = colorImageId;
    }

    /**
     * Image URLs of masthead ids.
     */
    public static final class ImageUrls {

        private ImageUrls() {
        }

        /**
         * The PNG of the image id at the given height in pixels, on the image server of the
         * service configuration (once that configuration has arrived).
         */
        public static Single<String> of(String imageId, int height) {
            final Single<String> url = ServiceConfig.observe().firstOrError()
                    .map(config -> config.baseUrl + imageId + "?encoding=png&height=" + height);
            return new Single<String>() {
                @Override
                protected void subscribeActual(SingleObserver<? super String> observer) {
                    url.subscribe(observer);
                }
            };
        }
    }
}
