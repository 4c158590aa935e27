package analytics;

import com.evsanor.dravino.android.core.Service;
import kotlin.jvm.functions.Function1;
import nn.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless mapping from a Service to its name; the single shared instance can be reused
 * everywhere.
 */
public final class ServiceKeyExtractor extends Lambda implements Function1 {

    public static final ServiceKeyExtractor instance = new ServiceKeyExtractor();


    public ServiceKeyExtractor() {
        super(1);
    }


    @Override
    public final Object invoke(Object obj) {
        Service service = (Service) obj;
        Intrinsics.e(service, "it");
        return service.getName();
    }
}
