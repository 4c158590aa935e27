/*
 * Dialog button handler whose kind picks the action: kind 0 opens this app's details screen in
 * system settings, and any other kind dismisses the dialog and routes to the hot spot screen for
 * the activity.
 */
package app.feed2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import nn.h_2;

import app.navigation.Navigator2;

import app.di3.AppComponent2;

public final class DialogClickListener implements DialogInterface.OnClickListener{

    public final int kind;
    public final Activity activity;

    public DialogClickListener(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                Activity activity = this.activity;

                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                // Request code 22001 is the same code that
                // HotspotManager.requestLocationPermission checks, so the result leads back into
                // that flow.
                activity.startActivityForResult(intent, 22001);
                return;
            default:
                Activity activity1 = this.activity;

                h_2.e(activity1, "$activity");
                dialog.dismiss();
                AppComponent2.current().router().openHotSpot(Navigator2.ContextRouters.findRouter(activity1), null);
        }
    }
}
