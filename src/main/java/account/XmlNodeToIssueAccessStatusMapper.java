package account;

/**
 * The third dependency of IssuesRepository (issueAccessStatusMapper). Nothing reads the field, so
 * it holds nothing.
 */
public final class XmlNodeToIssueAccessStatusMapper {
}
