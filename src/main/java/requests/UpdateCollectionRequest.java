package requests;

/**
 * A change to a bookmark collection: its new title and whether others may see it.
 */
public final class UpdateCollectionRequest {
    public final String collectionId;
    public final String title;
    public final boolean isPublic;

    public UpdateCollectionRequest(String collectionId, String title, boolean isPublic) {
        this.collectionId = collectionId;
        this.title = title;
        this.isPublic = isPublic;
    }
}
