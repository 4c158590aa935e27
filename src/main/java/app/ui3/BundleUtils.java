/*
 * Stateless static helpers. Most test which subtype a Resource is (Loading, Success, Error, Idle,
 * LoadResultEmpty) or pull its data and error details, many of them handling a null resource
 * explicitly. Others resolve theme attributes through MaterialAttributes and mix colors with
 * ColorUtils. Others save and restore children's view state through one SparseArray, or turn
 * payment actions into an IssueOpener call or a navigator push carrying a parcel Bundle.
 * getSplitConfigName separately maps split apk file names to config names.
 */
package app.ui3;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import app.callbacks.IssueOpener;
import app.callbacks.MyLibraryUtils;
import app.common.Resource;
import app.di3.AppComponent2;
import app.navigation.Navigator2;
import app.payment.PaymentActions;
import app.ui.ReaderBaseActivity;

import com.bluelinelabs.conductor.Router;
import com.evsanor.dravino.android.core.GetIssuesResponse;
import com.evsanor.dravino.android.core.Period;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.dravino.android.core.purchase.BundleProduct;
import com.evsanor.dravino.android.mylibrary.NewspaperInfo;
import com.evsanor.dravino.android.registration.BillingInfoUiData;

import java.io.File;
import java.util.Iterator;

import androidx.core.view.ViewGroupKt;

import nn.h_2;
import androidx.core.graphics.ColorUtils;
import com.google.android.material.resources.MaterialAttributes;

public class BundleUtils {

    /**
     * A null resource gives null instead of throwing; otherwise the result is whatever getData
     * returns.
     */
    public static final <T> T getValueOrNull(final Resource<T> resource) {
        return resource == null ? null : resource.getData();
    }

    /**
     * Resolves against the view's own context theme; the view's canonical class name is passed to
     * resolveOrThrow for its failure message, so a missing attribute throws rather than falling
     * back to a default.
     */
    public static int resolveViewThemeInt(View view, int idString) {
        return MaterialAttributes.resolveOrThrow(view.getContext(), idString, view.getClass().getCanonicalName());
    }
    /**
     * Non-throwing form: MaterialAttributes.resolve returns null when the theme lacks the
     * attribute, and then defaultValue comes back; otherwise the raw TypedValue.data is returned
     * with no unit conversion.
     */
    public static int resolveThemeInt(Context context, int idString, int defaultValue) {
        final TypedValue typedValue = MaterialAttributes.resolve(context, idString);
        if (typedValue != null) {
            return typedValue.data;
        }

        return defaultValue;
    }

    /**
     * Draws color1 over color2 after scaling color1's alpha by ratio. Example: opaque color1 with
     * ratio 0.25 gets alpha round(63.75) = 64, a quarter-strength tint; ratio 0 leaves color2
     * unchanged. A scaled alpha above 255 makes setAlphaComponent throw, so keep ratio within 0 to
     * 1.
     */
    public static int blendColors(int color2, int color1, float ratio) {
        int color = ColorUtils.setAlphaComponent(color1, Math.round(Color.alpha(color1) * ratio));

        return ColorUtils.compositeColors(color, color2);
    }

    /**
     * Scales the alpha of color1 by alpha / 255.
     */
    public static int applyAlpha(int color1, int alpha) {
        // Int math multiplies before dividing: alpha 128 on an opaque color gives 255 * 128 / 255
        // = 128; alpha above 255 can push the result past 255, which setAlphaComponent rejects.
        return ColorUtils.setAlphaComponent(color1, Color.alpha(color1) * alpha / 255);
    }

    /**
     * resource1 takes precedence, so when both are errors only its message is returned; with
     * neither an error the answer is the empty string.
     */
    public static final <T,D> String getErrorMessage(final Resource<T> resource1, Resource<D> resource2) {
        if (resource1 instanceof Resource.Error) {
            return ((Resource.Error)resource1).message;
        } else if (resource2 instanceof Resource.Error) {
            return ((Resource.Error)resource2).message;
        } else {
            return "";
        }
    }

    /**
     * Checks in the same order as getErrorMessage, so the flag belongs to the error whose message
     * that method reports; no error gives false.
     */
    public static final <T,D> boolean isRetryable(final Resource<T> resource1, Resource<D> resource2) {
        if (resource1 instanceof Resource.Error) {
            return ((Resource.Error)resource1).retryable;
        } else if (resource2 instanceof Resource.Error) {
            return ((Resource.Error)resource2).retryable;
        } else {
            return false;
        }
    }

    public static final Period readStatusFromBundle(Bundle data, String key) {
        // The containsKey check is needed because Bundle.getInt returns 0 for a missing key.
        // Without it, an absent status would turn into Period.fromIndex(0) instead of null.
        final Number number = data.containsKey(key) ? data.getInt(key) : null;

        Period status = number != null ? Period.Companion.fromIndex(number.intValue()) : null;
        return status;
    }

    /**
     * Null is treated as no state here and in isSuccess and isLoading, giving false, while
     * isNullOrIdle returns true for it.
     */
    public static final boolean isError(Resource<?> resource) {
        return resource == null ? false : resource instanceof Resource.Error;
    }

    public static final boolean isSuccess(Resource<?> resource) {
        return resource == null ? false : resource instanceof Resource.Success;
    }

    public static final boolean isLoading(Resource<?> resource) {
        return resource == null ? false : resource instanceof Resource.Loading;
    }

    /**
     * Unlike negating isSuccess and isLoading, a null resource gives false here; only a present
     * resource in another state, such as Error or Idle, passes.
     */
    public static final boolean isNotSuccessOrLoading(Resource<?> resource) {
        return resource != null && !(resource instanceof Resource.Success) && !(resource instanceof Resource.Loading);
    }

    public static final boolean isNullOrIdle(Resource<?> resource) {
        return resource == null ? true : resource instanceof Resource.Idle;
    }

    public static final void openNewspaperIssues(ReaderBaseActivity activity, GetIssuesResponse issues, boolean openLatest) {
        // Title, issue date and service name go into a fresh NewspaperInfo; with no service the
        // region stays null instead of failing.
        final NewspaperInfo info = new NewspaperInfo();
        info.title = issues.getTitle();
        info.date = issues.getIssueDate();
        info.region = issues.service != null ? issues.service.getName() : null;

        // Two separate flags are passed: the response's isFree (a free issue is fetched at once) and
        // the caller's openLatest argument.
        MyLibraryUtils.openNewspaper(activity, info, issues.isFree, openLatest);
    }

    public static final void openIssue(PaymentActions.OpenIssue action, IssueOpener opener) {
        // All fields are copied and purchaseRequested is set before open(), so open() must stay
        // the last call.
        h_2.e(action, "<this>");
        // The issue id comes from the response's getCid(), and the service and the free, sponsored
        // and gift flags come from that same response, while origin comes from the action.
        opener.issueId = action.issuesResponse.getCid();
        opener.issueDate = action.issuesResponse.getIssueDate();
        final GetIssuesResponse issues = action.issuesResponse;
        opener.service = issues.service;
        opener.origin = action.origin;
        opener.isFree = issues.isFree;
        opener.isSponsored = issues.isSponsored;
        opener.purchaseRequested = true;
        opener.isGift = issues.isGift;
        opener.open();
    }

    /**
     * Each child restores from the one shared SparseArray, which Android keys by view id, so
     * children must keep the ids they had when saveChildrenState ran.
     */
    public static final void restoreChildrenState(ViewGroup viewGroup, SparseArray<Parcelable> array) {
        h_2.e(viewGroup, "$this$iterator");
        final Iterator<View> iterator = ViewGroupKt.iterator(viewGroup);
        while (iterator.hasNext()) {
            ((View) iterator.next()).restoreHierarchyState(array);
        }
    }

    /**
     * Every child's whole subtree writes into one fresh SparseArray keyed by view id, so two views
     * sharing an id end up with a single entry.
     */
    public static final SparseArray<Parcelable> saveChildrenState(ViewGroup group) {
        final SparseArray<Parcelable> array = new SparseArray<>();
        h_2.e(group, "$this$iterator");
        final Iterator<View> iterator = ViewGroupKt.iterator(group);
        while (iterator.hasNext()) {
            ((View) iterator.next()).saveHierarchyState(array);
        }
        return array;
    }

    /**
     * Picks one of four navigation paths by which action fields are set: a catalog or newspaper
     * bundle, else purchaseItem, else bundleProduct, else a plain document preview; a null router
     * makes the call a no-op.
     */
    public static final void startPurchase(PaymentActions.Purchase action, Router router) {
        h_2.e(action, "<this>");
        if (router == null) {
            return;
        }
        // Example: an action with both purchaseItem and catalogBundle set takes the else branch
        // below, so the bundle path wins and purchaseItem is ignored.
        if (action.catalogBundle == null && action.newspaperBundleInfo == null) {
            if (action.purchaseItem != null) {
                AppComponent2.getInstance().getNavigator().pushSubscriptionPurchase(router, action.purchaseItem,
                        action.issuesResponse, action.billingInfo, action.service, action.paymentOption,
                        action.requestCode);
            } else if (action.bundleProduct != null) {
                final Navigator2 navigator = AppComponent2.getInstance().getNavigator();
                final BundleProduct bundleProduct = action.bundleProduct;
                final GetIssuesResponse issues = action.issuesResponse;
                final BillingInfoUiData billingInfo = action.billingInfo;
                final int requestCode = action.requestCode;
                final Bundle bundle = new Bundle();
                bundle.putParcelable("selected_bundle_product", bundleProduct);
                bundle.putParcelable("get_issues_response", issues);
                bundle.putParcelable("billing_info", billingInfo);
                navigator.pushDocumentPreview(router, bundle, requestCode);
            } else {
                final Navigator2 navigator = AppComponent2.getInstance().getNavigator();
                final GetIssuesResponse issues = action.issuesResponse;
                final BillingInfoUiData billingInfo = action.billingInfo;
                final int requestCode = action.requestCode;
                final Bundle bundle = new Bundle();
                bundle.putParcelable("get_issues_response", issues);
                bundle.putParcelable("billing_info", billingInfo);
                navigator.pushDocumentPreview(router, bundle, requestCode);
            }
        } else {
            final Navigator2 navigator = AppComponent2.getInstance().getNavigator();
            final com.evsanor.dravino.android.core.catalog.bundles.Bundle catalogBundle = action.catalogBundle;
            final GetIssuesResponse issues = action.issuesResponse;
            final NewspaperBundleInfo newspaperBundleInfo = action.newspaperBundleInfo;
            final BillingInfoUiData billingInfo = action.billingInfo;
            final Service service = action.service;
            final int requestCode = action.requestCode;
            final Bundle bundle = new Bundle();
            // When only newspaperBundleInfo is set, catalogBundle is null and is still stored
            // under selected_bundle, whereas selected_newspaper_bundle is added only when present.
            bundle.putParcelable("selected_bundle", catalogBundle);
            if (newspaperBundleInfo != null) {
                bundle.putParcelable("selected_newspaper_bundle", newspaperBundleInfo);
            }
            bundle.putParcelable("get_issues_response", issues);
            bundle.putParcelable("extra_service", service);
            bundle.putParcelable("billing_info", billingInfo);
            navigator.pushDocumentPreview(router, bundle, requestCode);
        }
    }

    public static final <T> Resource.LoadResultEmpty<T> asLoadingCopy(Resource<T> resource) {
        // A null resource yields a fresh loading copy with no data, so callers always get a
        // non-null one.
        return resource != null ? Resource.toLoading(resource, null, false, 3, null) : new Resource.LoadResultEmpty<>(null, false, 3);
    }

    /**
     * A settled state (none yet, idle, success or error): no load is running, so a new one may
     * start.
     */
    public static final boolean hasValueState(Resource<?> resource) {
        // Null is not an instance of Loading, so a null resource also returns true.
        return !(resource instanceof Resource.Loading);
    }

    /** The loading copy that a started load puts in place (see asLoadingCopy). */
    public static final boolean isEmptyState(Resource<?> resource) {
        return resource instanceof Resource.LoadResultEmpty;
    }

    /** A finished load, successful or not. */
    public static final boolean isLoaded(Resource<?> resource) {
        return resource instanceof Resource.Success || resource instanceof Resource.Error;
    }

    /** No data and no load running for it. */
    public static final boolean isMissing(Resource<?> resource) {
        // Example: a Loading resource with no data is not missing, a Success whose getData is null
        // is missing, and null is missing.
        return resource == null || (!(resource instanceof Resource.Loading) && resource.getData() == null);
    }

    /**
     * Both arguments must be non-null or the getData call throws NullPointerException; the pair
     * holds first's data then second's, matching argument order rather than the declared D, T
     * order.
     */
    public static final <D, T> kotlin.Pair<T, D> getDataPair(Resource<T> first, Resource<D> second) {
        return new kotlin.Pair<>(first.getData(), second.getData());
    }

    public static final <D, T, P, A> tuples.Quadruple<T, D, P, A> getDataQuadruple(Resource<T> first, Resource<D> second,
            Resource<P> third, Resource<A> fourth) {
        return new tuples.Quadruple<>(first.getData(), second.getData(), third.getData(), fourth.getData());
    }

    public static String getSplitConfigName(File file) {
        final String fileName = file.getName();
        if (!fileName.endsWith(".apk")) {
            throw new IllegalArgumentException("Non-apk found in splits directory.");
        }

        // Removes the first .apk along with an optional _digits just before it: base-master_2.apk
        // and base-master.apk both become base-master.
        final String nameWithoutSuffix = fileName.replaceFirst("(_\\d+)?\\.apk", "");
        if (nameWithoutSuffix.equals("base-master") || nameWithoutSuffix.equals("base-main")) {
            return "";
        } else if (nameWithoutSuffix.startsWith("base-")) {
            // Example: base-xxhdpi becomes config.xxhdpi.
            return nameWithoutSuffix.replace("base-", "config.");
        } else {
            // Example: feature-master becomes feature.config.master and then feature, while
            // feature-fr becomes feature.config.fr.
            return nameWithoutSuffix
                    .replace("-", ".config.")
                    .replace(".config.master", "")
                    .replace(".config.main", "");
        }
    }
}
