/*
 * Click listener that opens the current service, using the child router found from the profile
 * view's context.
 */
package app.seltanix.ui;

import android.view.View;

import app.navigation.Navigator2;
import app.di3.AppComponent2;

import com.bluelinelabs.conductor.Router;
import com.evsanor.dravino.android.reading.seltanix.flows.ProfileView;

public class ProfileClickListener implements View.OnClickListener {
    public final ProfileView profileView;

    public ProfileClickListener(ProfileView profileView) {
        this.profileView = profileView;
    }

    @Override
    public void onClick(View v) {
        Router router = Navigator2.getChildRouter(profileView.getContext());
        // If no child router is found, the click does nothing.
        if (router != null) {
            AppComponent2.current().getUserSettings().openCurrentService(router);
        }
    }
}
