/*
 * Holds the service registry it is given and its own Gson instance, created once per repository.
 */
package book.storage;

import com.google.gson.Gson;

import app.common.ServiceRegistry;
import nn.h_2;

public final class BookRepository {
    public final ServiceRegistry serviceManager;
    public final Gson gson;

    public BookRepository(ServiceRegistry serviceManager) {
        h_2.e(serviceManager, "serviceManager");
        this.serviceManager = serviceManager;
        this.gson = new Gson();
    }
}
