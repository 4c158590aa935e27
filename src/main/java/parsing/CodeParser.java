package parsing;

import app.article.model.IssueInfo;

/**
 * Reads an issue code (publication, date and version in fixed places) into its IssueInfo.
 */
public final class CodeParser {
    private CodeParser() {
    }

    /**
     * The info IssueInfo reads from the code alone; the title is not part of the code and stays
     * null until the item's title is known.
     */
    public static IssueInfo parse(String code) {
        return new IssueInfo(code, null);
    }
}
