package app.publication.tasks;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest2;

import app.common.ServiceReachabilityManager;

/**
 * Sends the reading map's messages to the best reachable service (readingmap/{type}, the message
 * as the JSON body). Runs on the reading-map task thread, so each send waits for its reply.
 */
public final class ReachabilityProvider implements DataSink {
    public final ServiceReachabilityManager reachabilityManager;

    public ReachabilityProvider(ServiceReachabilityManager reachabilityManager) {
        this.reachabilityManager = reachabilityManager;
    }

    @Override
    public void send(int type, String message) {
        Service service = reachabilityManager.selectBestService(null);
        if (service == null) {
            return;
        }
        ServiceRequest2 request = new ServiceRequest2(service, "readingmap/" + type);
        request.setBody(message);
        request.post().blockingGet();
    }
}
