package app.stats;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.IssueRequestFactory;
import com.evsanor.dravino.android.core.net.ServiceRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.article.model.IssueInfo;
import app.common.ServiceRegistry;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;

/**
 * Tells the service that an issue was opened from its order screen. The issue id is the 4-character
 * publication id followed by the issue date as yyyyMMdd. The request type "issue-stat" is a guess
 * that the server stand-in must accept.
 */
public class IssueStatService {
    public final ServiceRegistry serviceRegistry;

    public IssueStatService(ServiceRegistry serviceRegistry) {
        this.serviceRegistry = serviceRegistry;
    }

    /**
     * Sends the stat on the io scheduler and emits issueInfo once the service has taken it.
     */
    public Observable<IssueInfo> send(IssueInfo issueInfo) {
        Observable<IssueInfo> request = Observable.fromCallable(() -> {
            Service service = serviceRegistry.getPreferred();
            ServiceRequest statRequest = new ServiceRequest("issue-stat", true, true);
            statRequest.extraXml = "<CID>" + issueInfo.issueId.substring(0, 4) + "</CID><issueDate>"
                    + formatIssueDate(issueInfo.issueId.substring(4)) + "</issueDate>";
            statRequest.send(service);
            return issueInfo;
        }).subscribeOn(Schedulers.io());
        return new Observable<IssueInfo>() {
            @Override
            protected void subscribeActual(Observer<? super IssueInfo> observer) {
                request.subscribe(observer);
            }
        };
    }

    /**
     * yyyyMMdd in the form the issue requests use.
     */
    public static String formatIssueDate(String compactDate) throws ParseException {
        return IssueRequestFactory.createDateFormat().format(new SimpleDateFormat("yyyyMMdd", Locale.US).parse(compactDate));
    }
}
