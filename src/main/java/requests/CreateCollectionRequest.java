package requests;

/**
 * A new bookmark collection: its title and whether others may see it.
 */
public final class CreateCollectionRequest {
    public final String title;
    public final boolean isPublic;

    public CreateCollectionRequest(String title, boolean isPublic) {
        this.title = title;
        this.isPublic = isPublic;
    }
}
