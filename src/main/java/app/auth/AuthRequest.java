package app.auth;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.net.ServiceRequest;

import app.di3.AppComponent2;
import io.reactivex.functions.Action;

/**
 * Deauthorizes one device (activation) of the account, so that a device over the account's limit
 * can sign in. Sent on the authorization's service, else the current one; without a service (the
 * limit was hit while signing in) the user's name identifies the account. The request type
 * remove-user-activation pairs with get-user-activations; it is this build's reading. A server
 * error throws from the request.
 */
public final class AuthRequest implements Action {
    public final DeviceAuthorization authorization;
    public final String activationNumber;
    public final String clientNumber;
    public final String userName;

    public AuthRequest(DeviceAuthorization authorization, String activationNumber, String clientNumber, String userName) {
        this.authorization = authorization;
        this.activationNumber = activationNumber;
        this.clientNumber = clientNumber;
        this.userName = userName;
    }

    @Override
    public void run() throws Exception {
        Service service = authorization.service != null ? authorization.service
                : AppComponent2.current().getDbManager().getCurrentService();
        ServiceRequest request = new ServiceRequest("remove-user-activation", false, false);
        StringBuilder xml = new StringBuilder("<user-activation>");
        if (service == null && userName != null) {
            xml.append("<user-name>").append(request.escapeXml(userName)).append("</user-name>");
        }
        xml.append("<activation-number>").append(request.escapeXml(activationNumber)).append("</activation-number>");
        xml.append("<client-number>").append(request.escapeXml(clientNumber)).append("</client-number>");
        request.extraXml = xml.append("</user-activation>").toString();
        request.sendRequest(service, authorization.url, 30000, 30000);
    }
}
