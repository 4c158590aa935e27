package app.navigation;

import android.view.View;

import nn.Intrinsics;

/**
 * kind picks the destination: 0 opens tab 1, 1 the catalog, 2 the configured default screen, and
 * any other value opens search with an empty query.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final int kind;
    public final NavigationTabsBuilder owner;
    public final com.bluelinelabs.conductor.g_2 router;

    public NavigationClickListener(NavigationTabsBuilder navigationTabsBuilder, com.bluelinelabs.conductor.g_2 router, int i) {
        this.kind = i;
        this.owner = navigationTabsBuilder;
        this.router = router;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                NavigationTabsBuilder navigationTabsBuilder = this.owner;
                com.bluelinelabs.conductor.g_2 router = this.router;
                // A null owner throws here, before any navigation starts.
                Intrinsics.checkNotNullParameter(navigationTabsBuilder, "this$0");
                navigationTabsBuilder.router.openTab(router, 1);
                return;
            case 1:
                NavigationTabsBuilder navigationTabsBuilder2 = this.owner;
                com.bluelinelabs.conductor.g_2 router2 = this.router;
                Intrinsics.checkNotNullParameter(navigationTabsBuilder2, "this$0");
                navigationTabsBuilder2.router.openCatalog(router2, null);
                return;
            case 2:
                NavigationTabsBuilder navigationTabsBuilder3 = this.owner;
                com.bluelinelabs.conductor.g_2 router3 = this.router;
                Intrinsics.checkNotNullParameter(navigationTabsBuilder3, "this$0");
                Navigator2 navigator2 = navigationTabsBuilder3.router;
                navigator2.pushControllerByClass(router3, navigator2.config.getDefaultScreen(), null);
                return;
            default:
                NavigationTabsBuilder navigationTabsBuilder4 = this.owner;
                com.bluelinelabs.conductor.g_2 router4 = this.router;
                Intrinsics.checkNotNullParameter(navigationTabsBuilder4, "this$0");
                navigationTabsBuilder4.router.openSearch(router4, "");
                return;
        }
    }
}
