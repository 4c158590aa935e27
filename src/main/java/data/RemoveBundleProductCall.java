package data;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest;

import java.util.concurrent.Callable;

/**
 * Ends one of the account's bundle subscriptions (the user's product with this id) on the service.
 * The request type remove-user-bundle-product and its user-product-id element are this build's
 * reading; no answer is read. A server error throws from the request.
 */
public final class RemoveBundleProductCall implements Callable<Object> {
    public final int userProductId;
    public final Service service;

    public RemoveBundleProductCall(int userProductId, Service service) {
        this.userProductId = userProductId;
        this.service = service;
    }

    @Override
    public Object call() throws Exception {
        ServiceRequest request = new ServiceRequest("remove-user-bundle-product", false, false);
        request.extraXml = "<user-product-id>" + userProductId + "</user-product-id>";
        request.sendRequest(service, null, 30000, 30000);
        return userProductId;
    }
}
