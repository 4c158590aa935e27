/*
 * Fetches the radio issue for a newspaper id and date by sending a get-newspaper-radio push
 * request, then maps the reply into a RadioPreviewItem through RadioIssueFetcher.
 */
package radio;

import io.reactivex.Single;

import app.bookdetails.DispatchCallback;

import com.evsanor.dravino.android.core.Service;

import fetch.RadioIssueFetcher;

import app.radio.RadioPreviewItem;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import app.serverconfig.PushServiceClient;

import app.request.PushRequest;

import app.library.model.ServiceHolder;

import io.reactivex.schedulers.Schedulers;

public final class RadioRepository {
    public final PushServiceClient client;
    public final ServiceHolder cache;

    public RadioRepository(PushServiceClient client, ServiceHolder cache) {
        this.client = client;
        this.cache = cache;
    }

    public final Single<RadioPreviewItem> fetchRadioIssues(String id, Date date, Service service) {
        // The body carries the id and the date as yyyy-MM-dd. Locale.US keeps the digits and
        // format fixed whatever the device locale is. A null service sends a null summary.
        PushRequest pushRequest = new PushRequest(service == null ? null : service.toSummary(), "get-newspaper-radio",
                String.format("<cid>%s</cid><issueDate>%s</issueDate>",
                        Arrays.copyOf(new Object[]{id, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)}, 2)),
                false, false, 24);
        // After the mapping, results move to the computation scheduler, so the logging callback
        // and the one added by RadioSchedulerFactory both run there, in that order.
        return PushServiceClient.sendRequest(this.client, pushRequest, null, 0L, 6).map(new RadioIssueFetcher(id, date, this, service)).observeOn(Schedulers.computation()).doOnSuccess(DispatchCallback.RENDERER_LOGGER).compose(RadioSchedulerFactory.INSTANCE);
    }
}
