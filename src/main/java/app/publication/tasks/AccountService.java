package app.publication.tasks;

import app.common.ServiceRegistry;

/**
 * The account calls (AccountApi) over the accounts of a service registry.
 */
public final class AccountService {
    public final ServiceRegistry serviceRegistry;

    public AccountService(ServiceRegistry serviceRegistry) {
        this.serviceRegistry = serviceRegistry;
    }
}
