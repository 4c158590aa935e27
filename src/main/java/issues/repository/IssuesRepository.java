/*
 * Builds the XML body of a get-issues request for one publication and issue date, sends it through
 * PushServiceClient, and turns the reply into a GetIssuesResponse with IssuesResponseMapper. The
 * body is assembled in a fixed order. First come the CID and date, then at most one of the
 * supplements and skip-queue flags, then the store flag. For the primary service, the device ids
 * follow, plus a one-shot force-update flag kept in shared preferences. The returned Single
 * delivers its result on the io scheduler.
 */
package issues.repository;

import io.reactivex.Single;

import android.content.SharedPreferences;

import com.evsanor.dravino.android.core.GetIssuesResponse;
import com.evsanor.dravino.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.callback.PreferenceUtils;

import account.XmlToGetIssuesMapper;

import account.XmlNodeToIssueAccessStatusMapper;

import app.purchase.PurchaseSessionConfig;

import app.serverconfig.PushServiceClient;

import selection.IssueSelection;

import app.request.PushRequest;

import io.reactivex.schedulers.Schedulers;

/**
 * Issues Repository
 */
public final class IssuesRepository {
    public final PurchaseSessionConfig dqDataSource;
    public final XmlToGetIssuesMapper xmlToGetIssuesMapper;
    public final XmlNodeToIssueAccessStatusMapper issueAccessStatusMapper;

    /**
     * @param dqDataSource data queue source
     */
    public IssuesRepository(PurchaseSessionConfig dqDataSource, XmlToGetIssuesMapper xmlToGetIssuesMapper,
            XmlNodeToIssueAccessStatusMapper xmlNodeToIssueAccessStatusMapper) {
        this.dqDataSource = dqDataSource;
        this.xmlToGetIssuesMapper = xmlToGetIssuesMapper;
        this.issueAccessStatusMapper = xmlNodeToIssueAccessStatusMapper;
    }

    /**
     * Get Issues from dataQueue, then parse response
     *
     * @param cid publication cid
     * @param date publication issue date
     * @param service service
     */
    public final Single<GetIssuesResponse> fetchIssues(String cid, Date date, boolean includeSupplements, Service service,
            IssueSelection selection, boolean skipQueue) {
        // A fresh SimpleDateFormat is made on each call because the class is not thread-safe, and
        // the US locale keeps the digits ASCII. Only one of the two trailing flags is written:
        // when includeSupplements is set, skipQueue is left out of the body, although both values
        // still reach the mapper.
        String body = "<CID>" + cid + "</CID><issueDate>"
                + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date) + "</issueDate>"
                + (includeSupplements ? "<include-supplements>1</include-supplements>"
                : skipQueue ? "<skip-message-queue>1</skip-message-queue>" : "");
        if (dqDataSource.appConfiguration.storeConfig.googleStoreEnabled) {
            body = body + "<google-store>1</google-store>";
        }
        if (service.isPrimary()) {
            body = body + "<advertising-id>" + dqDataSource.generalInfo.advertisingId + "</advertising-id>"
                    + "<vendor-id>" + dqDataSource.generalInfo.vendorId + "</vendor-id>";
            SharedPreferences sharedPreferences = dqDataSource.context.getSharedPreferences("BranchAnalytics", 0);
            // ForceUpdatingIds is read and then cleared, so it travels on exactly one primary
            // request; later requests omit it until something sets it again.
            if (sharedPreferences.getBoolean("ForceUpdatingIds", false)) {
                body = body + "<force-update-ids>1</force-update-ids>";
                PreferenceUtils.setBooleanPreference(sharedPreferences, "ForceUpdatingIds", false);
            }
        }
        PushRequest request = new PushRequest(service.toSummary(), "get-issues", body, false, false, 24);
        // The mapping runs on whatever thread sendRequest emits on; observeOn only moves the later
        // operators and the subscriber onto io.
        return PushServiceClient.sendRequest(dqDataSource.requestHelper, request, null, 0L, 6)
                .map(new IssuesResponseMapper(this, date, null, service, includeSupplements, skipQueue))
                .observeOn(Schedulers.io());
    }
}
