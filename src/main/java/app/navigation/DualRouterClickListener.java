/*
 * Handles a click that may need two Conductor routers, with kind picking the behaviour. Kind 0
 * decides here: a signed-in user whose registry reports defaultHasPendingUnsynced gets the profile
 * on the first router, and anyone else gets pushController on the second router. Every other kind
 * hands both routers to the owner's navigateAfterSignInCheck.
 */
package app.navigation;

import android.view.View;

import com.bluelinelabs.conductor.Router;

import nn.Intrinsics;

public final class DualRouterClickListener implements View.OnClickListener {
    public final int kind;
    public final NavigationTabsBuilder owner;
    public final Router router;
    /**
     * Used by kind 0's fallback branch and as the second argument to navigateAfterSignInCheck.
     */
    public final Router secondaryRouter;

    public DualRouterClickListener(NavigationTabsBuilder navigationTabsBuilder, Router router, Router secondaryRouter, int i) {
        this.kind = i;
        this.owner = navigationTabsBuilder;
        this.router = router;
        this.secondaryRouter = secondaryRouter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean z = true;
        switch (this.kind) {
            case 0:
                NavigationTabsBuilder navigationTabsBuilder = this.owner;
                Router router = this.router;
                Router mainRouter = this.secondaryRouter;
                Intrinsics.checkNotNullParameter(navigationTabsBuilder, "this$0");
                boolean signedIn = navigationTabsBuilder.serviceRegistry.isSignedIn();
                boolean accountActive = navigationTabsBuilder.serviceRegistry.defaultHasPendingUnsynced();
                // z starts true and drops to false if either check fails, so both must hold to
                // reach the profile.
                if (!signedIn || !accountActive) {
                    z = false;
                }
                if (z) {
                    navigationTabsBuilder.navigator.openProfile(router, null);
                    return;
                } else {
                    // Same null and -1 arguments that ToolbarClickListener's kind 3 passes to
                    // pushController.
                    navigationTabsBuilder.navigator.pushController(mainRouter, null, -1);
                    return;
                }
            // Kinds 1, 2 and the default run identical code, so changing one leaves the others as
            // they were.
            case 1:
                NavigationTabsBuilder navigationTabsBuilder2 = this.owner;
                Router router2 = this.router;
                Router mainRouter2 = this.secondaryRouter;
                Intrinsics.checkNotNullParameter(navigationTabsBuilder2, "this$0");
                navigationTabsBuilder2.navigateAfterSignInCheck(router2, mainRouter2);
                return;
            case 2:
                NavigationTabsBuilder navigationTabsBuilder3 = this.owner;
                Router router3 = this.router;
                Router mainRouter3 = this.secondaryRouter;
                Intrinsics.checkNotNullParameter(navigationTabsBuilder3, "this$0");
                navigationTabsBuilder3.navigateAfterSignInCheck(router3, mainRouter3);
                return;
            default:
                NavigationTabsBuilder navigationTabsBuilder4 = this.owner;
                Router router4 = this.router;
                Router mainRouter4 = this.secondaryRouter;
                Intrinsics.checkNotNullParameter(navigationTabsBuilder4, "this$0");
                navigationTabsBuilder4.navigateAfterSignInCheck(router4, mainRouter4);
                return;
        }
    }
}
