package posts;

/**
 * A post being written: kept as JSON in the draft cache file and sent to the server as the draft,
 * which publishes it by its id.
 */
public class PostDraft {
    public String id;

    public String getId() {
        return id;
    }
}
