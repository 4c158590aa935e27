package app.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.evsanor.dravino.android.china.R;

import app.common.MutableValue;
import factory.PlatformProvider;
import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * The two steps of reading a deep link. Kind 1 takes a web (https) link and gives the same path
 * and query as the app's own link. Kind 0 turns a link into the intent that opens its screen (an
 * empty value when the link names no screen):
 * order (cid, date, forceDownload) opens the issue or its order page; mylibrary, localstore (with
 * the catalog filters language, type, country, region, category), newsfeed and account open
 * those screens.
 */
public final class DeepLinkStep implements Function<Object, Object> {
    public final DeepLinkHandler handler;
    public final int kind;

    public DeepLinkStep(DeepLinkHandler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        Uri uri = (Uri) value;
        if (kind == 1) {
            return Single.just(uri.buildUpon().scheme(handler.navigationController.context.getString(R.string.scheme)).build());
        }
        return new MutableValue<>(toIntent(uri));
    }

    public Intent toIntent(Uri uri) {
        String path = handler.cleanPath(uri);
        if (TextUtils.isEmpty(path)) {
            path = uri.getHost();
        }
        if (path == null) {
            return null;
        }
        PlatformProvider screens = handler.navigationController.viewControllerFactory;
        switch (path.toLowerCase()) {
            case "order":
            case "issue":
                // an order names its title (cid); one that doesn't names no screen
                return TextUtils.isEmpty(uri.getQueryParameter("cid")) ? null : handler.buildIntent(uri.getQueryParameter("cid"), uri.getQueryParameter("date"),
                        uri.getQueryParameter("forceDownload"));
            case "mylibrary":
                return handler.buildViewIntent(screens.getMyLibraryViewController());
            case "localstore":
            case "catalog": {
                Intent intent = handler.buildViewIntent(screens.getLocalStoreViewController());
                for (String filter : new String[]{"language", "type", "country", "region", "category"}) {
                    handler.putIfNotEmpty(intent, filter, uri.getQueryParameter(filter));
                }
                return intent;
            }
            case "newsfeed":
                return handler.buildViewIntent(screens.getNewsfeedViewController());
            case "account":
                return handler.buildViewIntent(screens.getAccountName());
            default:
                return null;
        }
    }
}
