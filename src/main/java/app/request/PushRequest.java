package app.request;

/**
 * One XML request to a service: its type and body, sent for the given account. By default the
 * envelope carries the client's info and the account's authentication.
 */
public final class PushRequest {
    public final ServiceCredentials service;
    public final String type;
    public final String body;
    public final boolean withClientInfo;
    public final boolean withAuthentication;

    public PushRequest(ServiceCredentials service, String type, String body, boolean withClientInfo,
                       boolean withAuthentication) {
        this.service = service;
        this.type = type;
        this.body = body == null ? "" : body;
        this.withClientInfo = withClientInfo;
        this.withAuthentication = withAuthentication;
    }

    /**
     * defaults has a bit for each of the last two arguments whose default (true) is taken instead:
     * 8 for withClientInfo, 16 for withAuthentication.
     */
    public PushRequest(ServiceCredentials service, String type, String body, boolean withClientInfo,
                       boolean withAuthentication, int defaults) {
        this(service, type, body, (defaults & 8) != 0 || withClientInfo, (defaults & 16) != 0 || withAuthentication);
    }
}
