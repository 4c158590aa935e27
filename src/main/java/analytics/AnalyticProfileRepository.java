package analytics;

import java.util.List;

import app.article.model.IssueInfo;

/**
 * Where the reader gets analytics profiles from: the article page reads the cache itself, the
 * article JSON asks for an issue's profiles.
 */
public final class AnalyticProfileRepository {
    public final AnalyticProfileCache cache = new AnalyticProfileCache();

    public io.reactivex.Single<List<AnalyticProfile>> getProfiles(IssueInfo issue) {
        return cache.loadIssueProfiles(issue);
    }
}
