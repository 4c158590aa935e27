package app.request;

/**
 * What an XML request needs of a service account: the service, the user's name and activation
 * number, the server the account lives on, and whether the account is usable.
 */
public final class ServiceCredentials {
    public final String serviceName;
    public final String userName;
    public final String activationNumber;
    public final String serverUrl;
    public final boolean valid;

    public ServiceCredentials(String serviceName, String userName, String activationNumber, String serverUrl, boolean valid) {
        this.serviceName = serviceName;
        this.userName = userName;
        this.activationNumber = activationNumber;
        this.serverUrl = serverUrl;
        this.valid = valid;
    }
}
