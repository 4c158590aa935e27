/*
 * Turns a deep-link Uri into an Intent for the app's navigation. handleDeepLink wraps the Uri in
 * an RxJava Single, sends https links through an extra DeepLinkStep before the DeepLinkStep that
 * produces the result, and emits a MutableValue of Intent. buildIntent picks the target for a cid
 * and date: the stored issue when the library has it offline, otherwise an order or issue view
 * controller described by extras, assembled with buildViewIntent and putIfNotEmpty.
 */
package app.deeplink;

import io.reactivex.Single;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import kotlin.text.StringsKt;

import app.common.MutableValue;

import app.di.AppConfig;

import app.navigation.Navigator2;

import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import logging.Logger2;

import nn.h_2;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.schedulers.Schedulers;

public final class DeepLinkHandler {
    public final AppConfig appConfiguration;
    public final Navigator2 navigationController;
    public final LibraryManager myLibraryCatalog;
    public static volatile boolean initialized;

    public DeepLinkHandler(AppConfig appConfiguration, Navigator2 navigationController, LibraryManager myLibraryCatalog) {
        h_2.e(appConfiguration, "appConfiguration");
        h_2.e(navigationController, "navigationController");
        h_2.e(myLibraryCatalog, "myLibraryCatalog");
        this.appConfiguration = appConfiguration;
        this.navigationController = navigationController;
        this.myLibraryCatalog = myLibraryCatalog;
    }

    public final Single<MutableValue<Intent>> handleDeepLink(final Uri deepCommandUri) {
        // A null Uri yields an empty MutableValue at once, with no logging and no steps run.
        if (deepCommandUri == null) {
            MutableValue<Intent> emptyResult = new MutableValue<>();
            return new SingleJust<>(emptyResult);
        }
        Logger2.log("DeepLink", h_2.j("deepCommandUri: ", deepCommandUri));
        Single source;
        // Only https links get the kind 1 step flat-mapped in first; other schemes go straight to
        // the shared kind 0 step.
        if (h_2.a("https", deepCommandUri.getScheme())) {
            SingleJust justSingle = new SingleJust<>(deepCommandUri);
            DeepLinkStep step = new DeepLinkStep(this, 1);
            source = new nm.SingleFlatMap(justSingle, step);
        } else {
            source = new SingleJust<>(deepCommandUri);
        }
        // observeOn moves the kind 0 mapping, and everything downstream of it, onto the io
        // scheduler.
        return source.observeOn(Schedulers.io()).map(new DeepLinkStep(this, 0));
    }

    public final Intent buildViewIntent(final String viewController) {
        Intent intent = new Intent();
        // An empty controller name leaves the extra off, giving a bare Intent.
        this.putIfNotEmpty(intent, "forceOpenViewController", viewController);
        return intent;
    }

    public final Intent buildIntent(final String cid, final String dateParam, final String forceDownload) {
        Date date = null;
        // Slashes and dashes are stripped before parsing, so YYYY/MM/DD, YYYY-MM-DD and YYYYMMDD
        // all read as yyyyMMdd; a parse error is printed and leaves date null.
        if (!TextUtils.isEmpty(dateParam)) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
                String formattedDate = StringsKt.replace(dateParam, "/", "", false);
                date = dateFormat.parse(StringsKt.replace(formattedDate, "-", "", false));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        MyLibraryItem item = null;
        // The library is searched only when both a cid and a parsed date exist.
        if (!TextUtils.isEmpty(cid) && date != null) {
            item = this.myLibraryCatalog.findItem(cid, date);
        }

        Intent intent;
        // An item available offline opens directly and gets no forceDownload extra.
        if (item != null && item.isAvailableOffline()) {
            return this.navigationController.createIssueIntent(item);
        }

        // Reached with no item, this opens the order view; an item found but not offline opens the
        // issue view instead.
        if (item == null || item.isAvailableOffline()) {
            intent = this.buildViewIntent(this.navigationController.viewControllerFactory.newOrderViewController());
            this.putIfNotEmpty(intent, "new_order_cid", cid);
            // The raw date string is passed on, not the stripped form.
            this.putIfNotEmpty(intent, "new_order_date", dateParam);
        } else {
            intent = this.buildViewIntent(this.navigationController.viewControllerFactory.issueViewController());
            this.putIfNotEmpty(intent, "cid", cid);
            this.putIfNotEmpty(intent, "date", dateParam);
        }

        // forceDownload is true only when the parameter is exactly 1; null or any other value
        // gives false.
        intent.putExtra("forceDownload", h_2.a("1", forceDownload));
        return intent;
    }

    public final void putIfNotEmpty(final Intent intent, final String key, final String value) {
        if (TextUtils.isEmpty(value) ^ true) {
            intent.putExtra(key, value);
        }
    }

    /**
     * Returns the URI path without the "google_index" marker and slashes.
     */
    public final String cleanPath(final Uri uri) {
        String path = uri.getPath();
        // A null or empty path is returned as is; /google_index/abc/ becomes abc.
        return path != null && path.length() != 0
                ? StringsKt.replace(StringsKt.replace(path, "google_index", "", false), "/", "", false) : path;
    }
}
