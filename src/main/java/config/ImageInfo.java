package config;

/**
 * An image the server names; a relative url is completed with the service's base url before it
 * is loaded.
 */
public final class ImageInfo {
    public String url;

    public ImageInfo(String url) {
        this.url = url;
    }
}
