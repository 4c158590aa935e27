// Stand-in for Braze's (Appboy) full-screen in-app message view.
package com.appboy.ui.inappmessage.views;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public class AppboyInAppMessageImmersiveBaseView extends RelativeLayout {
    public AppboyInAppMessageImmersiveBaseView(Context context) {
        super(context);
    }

    // Moves the focus to the message's first control.
    public static void a(AppboyInAppMessageImmersiveBaseView messageView, View view) {
        if (view != null) {
            view.requestFocus();
        }
    }
}
