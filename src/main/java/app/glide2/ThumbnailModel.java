package app.glide2;

import r3.f_2;

import java.util.Objects;

public class ThumbnailModel extends f_2 {

    public String thumbnailUrl;

    public ThumbnailModel(String url, String thumbnailUrl) {
        super(url);
        this.thumbnailUrl = thumbnailUrl;
    }

    public static f_2 create(String baseUrl, String urlPath) {
        return new ThumbnailModel(j.f_2.a(baseUrl, urlPath), j.f_2.a("thumbnail", urlPath));
    }

    @Override
    public String c() {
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
        // The base key, not the thumbnail key returned by c()
        return super.c();
    }
}
