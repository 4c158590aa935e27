/*
 * Handles clicks on the hot spot screen's controls and picks its behaviour from the action code
 * given at construction. Codes 0 and 4 open the hot spot screen through the navigation controller.
 * Code 1 opens a chooser for an email to the hot spot address. Code 3 asks for fine location
 * permission and centers the map on the last stored location. Code 2 and any other value toggle
 * the list. MapReadyCallback attaches code 3 to the my-location button and code 4 to the help
 * button.
 */
package cyvevan;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.Location;
import android.view.View;

import com.evsanor.dravino.android.china.R;

import nn.Intrinsics;

import og.PermissionUtils;

import app.di3.AppComponent2;

import app.hotspot.HotSpotAdapter;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; values outside 0 to 4 fall to the default, which behaves
     * exactly like 2.
     */
    public final int action;
    public final CyveVanFragment host;

    public ActionClickListener(CyveVanFragment cyveVanFragment, int action) {
        this.action = action;
        this.host = cyveVanFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int type = this.action;
        // Stays null unless branch 3 finds a stored location, so that branch does nothing when the
        // adapter or its location is missing.
        Location location = null;
        switch (type) {
            case 0: {
                CyveVanFragment fragment = this.host;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                AppComponent2.current().getNavigationController().openHotSpot(fragment.getRouter(), "CyveVan");
                return;
            }
            case 1: {
                CyveVanFragment fragment = this.host;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Context context = fragment.getActivity();
                Intrinsics.checkNotNull(context);
                // The calling-package and calling-activity extras are written under both the
                // androidx and the support-library keys, so a receiver reading either name finds
                // them.
                Intent action = new Intent().setAction("android.intent.action.SEND");
                action.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
                action.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", context.getPackageName());
                action.addFlags(524288);
                // find the Activity behind any context wrappers
                Context candidate = context;
                Activity activity;
                // Activity is itself a ContextWrapper, so the first test only stops the walk at a
                // context that cannot be unwrapped; reaching one yields null, and the activity
                // extras are then left out.
                while (true) {
                    if (!(candidate instanceof ContextWrapper)) {
                        activity = null;
                        break;
                    }
                    if (candidate instanceof Activity) {
                        activity = (Activity) candidate;
                        break;
                    }
                    candidate = ((ContextWrapper) candidate).getBaseContext();
                }
                if (activity != null) {
                    ComponentName componentName = activity.getComponentName();
                    action.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", componentName);
                    action.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
                }
                String string = AppComponent2.current().appContext.getString(R.string.hotspot_email);
                action.putExtra("android.intent.extra.EMAIL", new String[]{string});
                action.setType("message/rfc822");
                action.setAction("android.intent.action.SEND");
                // The mail carries no attachment, so the stream extra and clip data are removed
                // before the lowest flag bit is cleared.
                action.removeExtra("android.intent.extra.STREAM");
                action.setClipData(null);
                action.setFlags(action.getFlags() & (-2));
                // The chooser has no title and lets the user pick a mail app; it starts from the
                // activity context that was checked non-null above.
                context.startActivity(Intent.createChooser(action, null));
                return;
            }
            case 2: {
                CyveVanFragment fragment = this.host;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The button toggles the list: a shown list collapses, and otherwise the list is
                // shown.
                if (fragment.isListShown()) {
                    fragment.setListCollapsed(true);
                    return;
                } else {
                    fragment.showList();
                    return;
                }
            }
            case 3: {
                CyveVanFragment fragment = this.host;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    // The request does not wait for an answer; centering below uses whatever
                    // location the adapter already holds, and the map does not move when there is
                    // none.
                    PermissionUtils.requestPermission(activity, "android.permission.ACCESS_FINE_LOCATION");
                }
                HotSpotAdapter hotSpotAdapter = fragment.hotSpotState;
                if (hotSpotAdapter != null) {
                    location = hotSpotAdapter.location;
                }
                if (location != null) {
                    fragment.centerOnLocation(location);
                    return;
                }
                return;
            }
            case 4: {
                CyveVanFragment fragment = this.host;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                AppComponent2.current().getNavigationController().openHotSpot(fragment.getRouter(), "CyveVan");
                return;
            }
            default: {
                CyveVanFragment fragment = this.host;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (fragment.isListShown()) {
                    fragment.setListCollapsed(true);
                    return;
                } else {
                    fragment.showList();
                    return;
                }
            }
        }
    }
}
