package app.publication.tasks;

/**
 * Settings of image uploads (CatalogStep kind 5 posts the image to the upload server).
 */
public final class UploadDefaults {
    public static final UploadDefaults instance = new UploadDefaults();

    private UploadDefaults() {
    }
}
