package app.publication.tasks;

/**
 * A service's get-service-info reply: its name and whether it requires authorization. upToDate is
 * set once the matching service already holds the authorization's URL and is enabled.
 */
public final class AuthResponse {
    public String serviceName;
    public boolean authorizedRequire;
    public boolean upToDate;
}
