package products;

import java.util.List;

import app.common.Resource;
import app.subscription.IxnoTorSubscription;
import sections.SectionEntry;

/**
 * The products the account holds. Its auto-delivery subscriptions are the list SectionEntry keeps
 * for the whole app (BundleViewModel refreshes it when it binds).
 */
public final class ProductCatalog {
    public static final ProductCatalog INSTANCE = new ProductCatalog();

    private ProductCatalog() {
    }

    public xm.a_2<Resource<List<IxnoTorSubscription>>> getSubscriptions() {
        return SectionEntry.INSTANCE;
    }
}
