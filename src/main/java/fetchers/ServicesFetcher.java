package fetchers;

import android.sax.StartElementListener;

import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.bundles.BundleStatus;
import com.evsanor.dravino.android.core.net.ServiceRequest;
import com.evsanor.dravino.android.core.purchase.BundleProduct;

import org.xml.sax.Attributes;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.auth.ProductListListener;
import purchase.UserBundleProduct;

/**
 * The bundles the account of the service has bought. The request type get-user-bundle-products
 * and its reply (one user-bundle-product element per purchase, with user-product-id, status and
 * the bundle's own attributes as in internal-bundle-products) are this build's reading, beside
 * remove-user-bundle-product. kind is the caller's tag (1 for the payment screen, 2 for the
 * account screen); both get the same list. A server error throws from the request.
 */
public final class ServicesFetcher implements Callable<List<UserBundleProduct>> {
    public final Service service;
    public final int kind;

    public ServicesFetcher(Service service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public List<UserBundleProduct> call() throws Exception {
        final List<UserBundleProduct> products = new ArrayList<>();
        final ServiceRequest request = new ServiceRequest("get-user-bundle-products", false, false);
        request.responseElement.getChild("user-bundle-product").setStartElementListener(new StartElementListener() {
            @Override
            public void start(Attributes attributes) {
                final List<BundleProduct> bundle = new ArrayList<>();
                new ProductListListener(bundle, 1).start(attributes);
                final BundleStatus status = "active".equalsIgnoreCase(attributes.getValue("status"))
                        ? BundleStatus.Active : BundleStatus.Inactive;
                products.add(new UserBundleProduct(Integer.parseInt(attributes.getValue("user-product-id")),
                        bundle.get(0), status, null, null, 0x10));
            }
        });
        request.sendRequest(service, null, 30000, 30000);
        return products;
    }
}
