package app.interests.model;

import java.util.Objects;

import io.reactivex.Single;

import services.ServiceConfig;

/**
 * An interest (a personalization tag): its id, display name, description and image id.
 */
public final class Category {
    public final int id;
    public final String displayName;
    public final String description;
    public final String imageId;

    public Category(int id, String displayName, String description, String imageId) {
        this.id = id;
        this.displayName = displayName;
        this.description = description;
        this.imageId = imageId;
    }

    /**
     * The PNG of the image at the given width in pixels, on the image server of the service
     * configuration (once that configuration has arrived).
     */
    public Single<String> loadImageUrl(int width) {
        return ServiceConfig.observe().firstOrError()
                .map(config -> config.baseUrl + imageId + "?encoding=png&width=" + width);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Category)) {
            return false;
        }
        Category that = (Category) other;
        return id == that.id && Objects.equals(displayName, that.displayName)
                && Objects.equals(description, that.description) && Objects.equals(imageId, that.imageId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, displayName, description, imageId);
    }

    @Override
    public String toString() {
        return "Category(id=" + id + ", displayName=" + displayName + ')';
    }
}
