/*
 * Maps a Service to its name. The stateless singleton INSTANCE can be shared, and an argument of
 * any other type fails the cast with ClassCastException.
 */
package analytics;

import com.evsanor.dravino.android.core.Service;
import kotlin.jvm.functions.Function1;
import nn.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ServiceKeyExtractor extends Lambda<String> implements Function1<Object, String> {

    public static final ServiceKeyExtractor INSTANCE = new ServiceKeyExtractor();


    public ServiceKeyExtractor() {
        super(1);
    }


    @Override
    public final String invoke(Object obj) {
        Service service = (Service) obj;
        Intrinsics.e(service, "it");
        return service.getName();
    }
}
