/*
 * Converts the RequestResult of a get-issues call into a GetIssuesResponse. A failed result is
 * rethrown so the Single errors. A successful one carries an XmlNode whose products,
 * internal-bundle-products and issue children feed, in turn, the purchasable product list, the
 * bundle list and a copy of the issue attributes. The service and both request flags pass through
 * unchanged from the constructor.
 */
package issues.repository;

import kotlin.collections.CollectionsKt;

import com.evsanor.dravino.android.core.GetIssuesResponse;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.purchase.BundleProduct;
import com.evsanor.dravino.android.iap.IapProduct;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import utils.ViewConstants;

import xml.XmlNode;

import selection.IssueSelection;

import app.common.ErrorResult;
import app.request.RequestResult;
import app.common.Result;
import app.common.SuccessResult;

/** Maps a get-issues response to {@link GetIssuesResponse} */
public final class IssuesResponseMapper implements Function {
    public final IssuesRepository repository;
    public final Date date;
    public final IssueSelection selection;
    public final Service service;
    public final boolean includeSupplements;
    public final boolean skipQueue;

    public IssuesResponseMapper(IssuesRepository repository, Date date, IssueSelection selection, Service service,
            boolean includeSupplements, boolean skipQueue) {
        this.repository = repository;
        this.date = date;
        this.selection = selection;
        this.service = service;
        this.includeSupplements = includeSupplements;
        this.skipQueue = skipQueue;
    }

    @Override
    public final Object apply(Object o) throws Exception {
        RequestResult dqResponse = (RequestResult) o;
        Result result = dqResponse.result;
        // Throwing from apply makes RxJava's map fail the Single with that error instead of
        // emitting a value.
        if (!(result instanceof SuccessResult)) {
            throw (Exception) ((ErrorResult) result).error;
        }
        XmlNode xmlNode = (XmlNode) ((SuccessResult) result).data;
        String selectionId = selection == null ? null : selection.id;
        String secondSelectionId = selection == null ? null : selection.id;

        Iterable<XmlNode> productNodes = xmlNode.getChild("products").children;
        // collectionSizeOrDefault gives the real size when the children form a Collection and 10
        // otherwise; it only presizes the list.
        ArrayList<IapProduct> products = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(productNodes, 10));
        for (XmlNode item : productNodes) {
            // Flag attributes count as true only when they equal "1"; a missing attribute or any
            // other value gives false.
            products.add(new IapProduct(
                    item.attributes.get("product-name"),
                    item.attributes.get("sku"),
                    "1".equals(item.attributes.get("is-subscription")),
                    "1".equals(item.attributes.get("non-consumable")),
                    "1".equals(item.attributes.get("is-renewable")),
                    item.attributes.get("back-issues"),
                    item.attributes.get("internal-bundle-id")));
        }

        ArrayList<IapProduct> availableProducts = new ArrayList<>();
        for (IapProduct product : products) {
            // A product is dropped only when hasExpiry is set, expiryDate is non-null and the
            // issue date is on or before expiryDate; every other product is kept.
            if (!(product.hasExpiry && product.expiryDate != null && !date.after(product.expiryDate))) {
                availableProducts.add(product);
            }
        }

        Iterable<XmlNode> bundleNodes = xmlNode.getChild("internal-bundle-products").children;
        ArrayList<BundleProduct> bundleProducts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(bundleNodes, 10));
        for (XmlNode item : bundleNodes) {
            // The id must be a decimal integer; a missing or malformed attribute makes parseInt
            // throw, which fails the whole response.
            int id = Integer.parseInt(item.attributes.get("id"));
            int issueDateTo = ViewConstants.parseInt(item.attributes.get("issue-date-to"), 1);
            BundleProduct.IssueDateLimit issueDateLimit =
                    new BundleProduct.IssueDateLimit(issueDateTo, item.attributes.get("issue-date-to-type"));
            bundleProducts.add(new BundleProduct(
                    id,
                    item.attributes.get("product-name"),
                    "1".equals(item.attributes.get("is-subscription")),
                    "1".equals(item.attributes.get("non-consumable")),
                    "1".equals(item.attributes.get("is-renewable")),
                    item.attributes.get("price"),
                    issueDateLimit));
        }

        // The attributes are copied into a new HashMap so the response does not share the node's
        // attribute map.
        HashMap<String, String> issueAttributes = new HashMap<>(xmlNode.getChild("issue").attributes);
        // The list is null rather than empty when nothing is purchasable or a selection is
        // present. fetchIssues passes a null selection, so on that path the list is null only when
        // filtering left no product.
        ArrayList<IapProduct> issuePurchaseProducts =
                !availableProducts.isEmpty() && selectionId == null && secondSelectionId == null
                        ? availableProducts : null;
        return new GetIssuesResponse(issueAttributes, issuePurchaseProducts, bundleProducts, service,
                includeSupplements, skipQueue);
    }
}
