/*
 * Bundles the service registry and general info into one holder. Both fields are final and set
 * only in the constructor, after each argument goes through a not-null parameter check.
 */
package app.books2;

import app.common.ServiceRegistry;
import app.di.GeneralInfo;

import nn.Intrinsics;

public final class BookDependencies {

    public final ServiceRegistry serviceManager;
    public final GeneralInfo generalInfo;

    public BookDependencies(ServiceRegistry serviceRegistry, GeneralInfo generalInfo) {
        Intrinsics.checkNotNullParameter(serviceRegistry, "serviceManager");
        Intrinsics.checkNotNullParameter(generalInfo, "generalInfo");
        this.serviceManager = serviceRegistry;
        this.generalInfo = generalInfo;
    }
}
