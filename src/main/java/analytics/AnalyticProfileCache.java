package analytics;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.article.model.IssueInfo;
import app.dravino.dispatch.ServiceProvider;
import app.publication.tasks.Singles;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

/**
 * The analytics profiles the article page asks for, kept for the life of the process: the app's
 * own under "_default", an issue's under its issue id. Nothing is evicted.
 */
public final class AnalyticProfileCache {
    public final Map<String, List<AnalyticProfile>> profiles = new ConcurrentHashMap<>();

    /**
     * The issue's profiles from the cache, else from the server (stored once they arrive). The
     * query names what the article page is told the profiles are for: the title's cid (the first
     * four characters of the issue id) and the issue's date string.
     */
    public io.reactivex.Single<List<AnalyticProfile>> loadIssueProfiles(IssueInfo issue) {
        final String key = issue.getIssueId();
        List<AnalyticProfile> cached = profiles.get(key);
        if (cached != null) {
            return io.reactivex.Single.just(cached);
        }
        ServiceRequest2 request = new ServiceRequest2(ServiceProvider.getCurrentService(), "v1/analyticprofiles/configuration/issue");
        request.uriBuilder.appendQueryParameter("cid", issue.getYear());
        request.uriBuilder.appendQueryParameter("issueDateString", issue.getDateString());
        return Singles.of(request.execute()
                .map(AnalyticProfile.Parser::parseList)
                .doOnSuccess(list -> profiles.put(key, list)));
    }
}
