/*
 * Routes a navigation tab click through the owner's navigator onto the router captured at
 * construction, with kind choosing the destination. The owner and router are held for the
 * listener's lifetime, so a tab always targets the router it was wired to.
 */
package app.navigation;

import android.view.View;

import com.bluelinelabs.conductor.Router;

import nn.Intrinsics;

/**
 * kind picks the destination: 0 the home feed, 1 the catalog, 2 the configured default screen, and
 * any other value the hotspot map.
 */
public final class NavigationClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; values other than 0, 1 and 2 all take the default branch.
     */
    public final int kind;
    public final NavigationTabsBuilder owner;
    public final Router router;

    public NavigationClickListener(NavigationTabsBuilder navigationTabsBuilder, Router router, int i) {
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
                // Every branch first checks the owner for null, so a listener built with a null
                // owner throws on click.
                Intrinsics.checkNotNullParameter(navigationTabsBuilder, "this$0");
                navigationTabsBuilder.navigator.openHome(router);
                return;
            case 1:
                NavigationTabsBuilder navigationTabsBuilder2 = this.owner;
                Router router2 = this.router;
                Intrinsics.checkNotNullParameter(navigationTabsBuilder2, "this$0");
                navigationTabsBuilder2.navigator.openCatalog(router2, null);
                return;
            case 2:
                NavigationTabsBuilder navigationTabsBuilder3 = this.owner;
                Router router3 = this.router;
                Intrinsics.checkNotNullParameter(navigationTabsBuilder3, "this$0");
                Navigator2 navigator2 = navigationTabsBuilder3.navigator;
                // The screen class comes from the navigator's viewControllerFactory at click time
                // and is pushed by class with no intent.
                navigator2.pushControllerByClass(router3, navigator2.viewControllerFactory.getDefaultScreen(), null);
                return;
            default:
                NavigationTabsBuilder navigationTabsBuilder4 = this.owner;
                Router router4 = this.router;
                Intrinsics.checkNotNullParameter(navigationTabsBuilder4, "this$0");
                navigationTabsBuilder4.navigator.openConfiguredView(router4);
                return;
        }
    }
}
