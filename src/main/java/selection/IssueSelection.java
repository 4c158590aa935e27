package selection;

/**
 * The issue offer the user picked before asking for an issue's products; its id goes with the
 * get-issues request's answer (IssuesResponseMapper).
 */
public final class IssueSelection {
    public final String id;

    public IssueSelection(String id) {
        this.id = id;
    }
}
