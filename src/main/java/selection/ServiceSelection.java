package selection;

import com.evsanor.dravino.android.core.Service;

/**
 * The service that is picked at the moment; null while none is.
 */
public final class ServiceSelection {
    public Service service;
}
