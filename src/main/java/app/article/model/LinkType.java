package app.article.model;

/**
 * The relation of an article link ("rel"): Continuation links lead to the rest of the article.
 */
public enum LinkType {
    Unknown("Unknown"),
    Continuation("continuation");

    private final String value;

    LinkType(String value) {
        this.value = value;
    }

    /**
     * The rel text the article JSON gives for this relation.
     */
    public String getValue() {
        return value;
    }
}
