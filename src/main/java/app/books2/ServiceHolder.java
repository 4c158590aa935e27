/*
 * Keeps the ServiceRegistry it was built with and reports the current path from AppPaths.
 */
package app.books2;

import app.common.ServiceRegistry;

import app.ui.UiUtils;

import kotlin.jvm.internal.StringCompanionObject;
import nn.Intrinsics;

import re.AppPaths;

public final class ServiceHolder {
    public final ServiceRegistry serviceManager;

    public ServiceHolder(ServiceRegistry serviceRegistry) {
        Intrinsics.checkNotNullParameter(serviceRegistry, "serviceManager");
        this.serviceManager = serviceRegistry;
    }

    public final String currentSetting() {
        String value = AppPaths.current.getPath();
        if (value != null) {
            return value;
        }
        // The returned value is not used; callers get the literal empty string when the path is
        // null.
        UiUtils.getEmptyString(StringCompanionObject.INSTANCE);
        return "";
    }
}
