/*
 * Handles navigation requests from the Braze UI library. A URI whose host passes the nn.h_2.a
 * check against "app.example" reopens MainActivity with the link as an extra. One whose scheme
 * passes it against "exampleapp" relaunches this app's own launcher intent with the URI as data.
 * Anything else goes to a generic VIEW intent. Intent flags for the library come from the default
 * AppboyNavigator, and news-feed actions are ignored.
 */
package analytics;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.appboy.IAppboyNavigator;
import com.appboy.ui.AppboyNavigator;
import com.appboy.ui.actions.NewsfeedAction;
import com.appboy.ui.actions.UriAction;
import com.evsanor.dravino.android.MainActivity;

public final class AppNavigator implements IAppboyNavigator {
    @Override
    public int getIntentFlags(IAppboyNavigator.IntentFlagPurpose purpose) {
        // Builds a new default AppboyNavigator on every call, so the flags returned match the
        // library's stock navigator.
        return new AppboyNavigator().getIntentFlags(purpose);
    }

    @Override
    public void gotoUri(Context context, UriAction uriAction) {
        String str = null;
        Uri uri = uriAction != null ? uriAction.getUri() : null;
        if (nn.h_2.a(uri != null ? uri.getHost() : null, "app.example")) {
            Intent intent = new Intent(context, MainActivity.class);
            if (uriAction != null) {
                uri = uriAction.getUri();
            }
            if (uri != null) {
                str = uri.toString();
            }
            // The extra holds the URI's string form, or null when the action carries no URI. The
            // forced-new-session extra is set alongside it on every launch from this branch.
            intent.putExtra("branch", str);
            intent.putExtra("branch_force_new_session", true);
            intent.setFlags(335544320);
            // With a null context the intent is built but never started, and the method simply
            // returns.
            if (context != null) {
                context.startActivity(intent);
                return;
            }
            return;
        }
        Intent intent2;
        if (nn.h_2.a(uri != null ? uri.getScheme() : null, "exampleapp")) {
            Intent launchIntentForPackage;
            PackageManager packageManager = context != null ? context.getPackageManager() : null;
            if (packageManager != null) {
                launchIntentForPackage = packageManager.getLaunchIntentForPackage(context.getPackageName());
            } else {
                launchIntentForPackage = null;
            }
            if (launchIntentForPackage != null) {
                Uri uri2;
                if (uriAction != null) {
                    uri2 = uriAction.getUri();
                } else {
                    uri2 = null;
                }
                // The action's URI becomes the intent data, so the launched activity reads the
                // link through getData rather than an extra.
                launchIntentForPackage.setData(uri2);
            }
            if (context != null) {
                context.startActivity(launchIntentForPackage);
                return;
            }
            return;
        }
        intent2 = new Intent("android.intent.action.VIEW", uriAction != null ? uriAction.getUri() : null);
        // The same flag value as the MainActivity branch is used, so both new-screen launches
        // start the same way.
        intent2.setFlags(335544320);
        if (context != null) {
            context.startActivity(intent2);
        }
    }

    @Override
    public void gotoNewsFeed(Context context, NewsfeedAction newsfeedAction) {
    }
}
