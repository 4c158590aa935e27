/*
 * Turns a toolbar menu click into a navigator call on the router captured at construction, with
 * kind choosing between settings, the blog URL in a custom tab, openHotSpot, pushController and
 * the profile.
 */
package app.navigation;

import android.app.Activity;
import android.view.View;

import com.bluelinelabs.conductor.Router;

import com.evsanor.dravino.android.china.R;

import nn.Intrinsics;

/**
 * kind picks the destination: 0 settings, 1 the blog URL, 2 the help pages, 3 sign-in, and any other
 * value the profile.
 */
public final class ToolbarClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; any value above 3 opens the profile.
     */
    public final int kind;
    public final NavigationTabsBuilder owner;
    public final Router router;

    public ToolbarClickListener(NavigationTabsBuilder navigationTabsBuilder, Router router, int i) {
        this.kind = i;
        this.owner = navigationTabsBuilder;
        this.router = router;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                NavigationTabsBuilder navigationTabsBuilder = this.owner;
                Router router = this.router;
                // Each branch checks the owner for null first, so a listener built with a null
                // owner throws on click.
                Intrinsics.checkNotNullParameter(navigationTabsBuilder, "this$0");
                navigationTabsBuilder.navigator.openSettings(router);
                return;
            case 1:
                NavigationTabsBuilder navigationTabsBuilder2 = this.owner;
                Router router2 = this.router;
                Intrinsics.checkNotNullParameter(navigationTabsBuilder2, "this$0");
                Navigator2 navigator2 = navigationTabsBuilder2.navigator;
                // A null router gives a null activity, which is passed to openCustomTab unchanged.
                Activity activity = router2 != null ? router2.getActivity() : null;
                // The URL is read from string resources at click time, so it follows the current
                // locale.
                String string = navigator2.context.getString(R.string.url_blog);
                Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.url_blog)");
                navigator2.openCustomTab(activity, string);
                return;
            case 2:
                NavigationTabsBuilder navigationTabsBuilder3 = this.owner;
                Router router3 = this.router;
                Intrinsics.checkNotNullParameter(navigationTabsBuilder3, "this$0");
                navigationTabsBuilder3.navigator.openHotSpot(router3, null);
                return;
            case 3:
                NavigationTabsBuilder navigationTabsBuilder4 = this.owner;
                Router router4 = this.router;
                Intrinsics.checkNotNullParameter(navigationTabsBuilder4, "this$0");
                // Passes null and -1, the same arguments the not-signed-in branch of
                // DualRouterClickListener uses.
                navigationTabsBuilder4.navigator.pushController(router4, null, -1);
                return;
            default:
                NavigationTabsBuilder navigationTabsBuilder5 = this.owner;
                Router router5 = this.router;
                Intrinsics.checkNotNullParameter(navigationTabsBuilder5, "this$0");
                // Passes null as the second argument, as DualRouterClickListener's signed-in
                // branch does.
                navigationTabsBuilder5.navigator.openProfile(router5, null);
                return;
        }
    }
}
