package app.glide2;

import com.bumptech.glide.load.model.GlideUrl;

import java.util.Objects;

/**
 * A thumbnail URL whose cache key is the thumbnail path alone, so the same image from another
 * service base URL comes from the cache.
 */
public class ThumbnailModel extends GlideUrl {

    public String thumbnailUrl;

    public ThumbnailModel(String url, String thumbnailUrl) {
        super(url);
        this.thumbnailUrl = thumbnailUrl;
    }

    public static GlideUrl create(String baseUrl, String urlPath) {
        return new ThumbnailModel(baseUrl + urlPath, "thumbnail" + urlPath);
    }

    @Override
    public String getCacheKey() {
        return thumbnailUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        // Exact class match rather than instanceof, so a subclass instance never equals a
        // ThumbnailModel even when both keys match.
        if (o == null || ThumbnailModel.class != o.getClass()) return false;

        if (!super.equals(o)) return false;

        ThumbnailModel that = (ThumbnailModel) o;
        return Objects.equals(thumbnailUrl, that.thumbnailUrl);
    }

    @Override
    public int hashCode() {
        // Combines the base hash with thumbnailUrl, so objects equal under equals always hash
        // alike.
        return Objects.hash(super.hashCode(), thumbnailUrl);
    }

    @Override
    public String toString() {
        // The base key, not the thumbnail key returned by getCacheKey()
        return super.getCacheKey();
    }
}
