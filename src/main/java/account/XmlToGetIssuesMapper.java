package account;

/**
 * The second dependency of IssuesRepository (xmlToGetIssuesMapper). The get-issues answer is
 * mapped by IssuesResponseMapper and nothing reads the field, so it holds nothing.
 */
public final class XmlToGetIssuesMapper {
}
