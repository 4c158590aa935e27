/*
 * Shows the owner's navigation popup anchored to the clicked view. The owner field is a
 * NavigationTabsBuilder read as a NavigationBarHelper, which compiles only because the former is a
 * subtype of the latter, and both kinds run the same code.
 */
package app.navigation;

import android.view.View;

import nn.Intrinsics;

public final class ToolbarClickHandler implements View.OnClickListener {
    public final int kind;
    public final NavigationTabsBuilder owner;

    public ToolbarClickHandler(NavigationTabsBuilder navigationTabsBuilder, int i) {
        this.kind = i;
        this.owner = navigationTabsBuilder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                NavigationBarHelper navigationBarHelper = this.owner;
                Intrinsics.checkNotNullParameter(navigationBarHelper, "this$0");
                NavigationPopup navigationPopup = navigationBarHelper.popup;
                // With no popup set the click is ignored.
                if (navigationPopup != null) {
                    // The clicked view must be non-null, as the popup is anchored to it.
                    Intrinsics.checkNotNull(view);
                    navigationPopup.show(view);
                    return;
                }
                return;
            default:
                NavigationBarHelper navigationBarHelper2 = this.owner;
                Intrinsics.checkNotNullParameter(navigationBarHelper2, "this$0");
                NavigationPopup navigationPopup2 = navigationBarHelper2.popup;
                if (navigationPopup2 != null) {
                    Intrinsics.checkNotNull(view);
                    navigationPopup2.show(view);
                    return;
                }
                return;
        }
    }
}
