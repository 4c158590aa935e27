/*
 * An Rx Action with two modes, chosen by the action code. Code 0 has the OpenBookHelper process
 * its work if it is pending. Any other code sends a delivery-queue discovery request, and the text
 * of the reply's host element goes to a HostElementListener bound to the same helper.
 */
package app.publication.tasks;

import com.evsanor.dravino.android.core.net.ServiceRequest;

import app.article.model.HostElementListener;
import app.di3.AppComponent2;

import java.util.Objects;

public final class DeliveryTask implements io.reactivex.functions.Action {
    public final int action;
    public final OpenBookHelper queue;

    public DeliveryTask(OpenBookHelper bookManager, int action) {
        this.action = action;
        this.queue = bookManager;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                OpenBookHelper helper = this.queue;
                if (helper.isPending()) {
                    helper.process();
                }
                return;
            }
            default: {
                OpenBookHelper helper = this.queue;
                Objects.requireNonNull(helper);
                String hostMask = "dq.service.example";
                String string = (String) ServiceRequest.servers.get(ServiceRequest.serverKey);
                String str = String.format("https://%s/%s/DeliveryQueue.ashx", hostMask, string);
                ServiceRequest serviceRequest = new ServiceRequest("dq-discovery", false, false);
                serviceRequest.authenticated = false;
                serviceRequest.responseElement.getChild("host").setEndTextElementListener(new HostElementListener(helper));
                // The request uses 30000 for both timeouts, and any exception is caught, so the
                // action still completes normally.
                try {
                    serviceRequest.sendRequest(AppComponent2.current().getDbManager().getCurrentService(), str, 30000, 30000);
                }
                catch (Exception e) {
                    // discovery failures are ignored
                }
                return;
            }
        }
    }
}
