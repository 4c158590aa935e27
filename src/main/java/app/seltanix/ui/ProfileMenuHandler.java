/*
 * Serves the profile view both as a Consumer picked by mode and as a popup menu listener. Mode 0
 * ignores its value. Any other mode treats the value as an error, turns off loading and prints the
 * stack trace. Menu clicks start the photo or gallery action through the presenter.
 */
package app.seltanix.ui;

import android.view.MenuItem;


import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.reading.seltanix.flows.FlowBlockListView;
import com.evsanor.dravino.android.reading.seltanix.flows.ProfileView;

import io.reactivex.functions.Consumer;

public final class ProfileMenuHandler implements Consumer, androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    public final int mode;
    public final ProfileView profileView;

    public ProfileMenuHandler(ProfileView profileView, int mode) {
        this.mode = mode;
        this.profileView = profileView;
    }

    @Override
    public void accept(Object value) {
        switch (this.mode) {
            case 0:
                // The received value is not used
                return;
            default:
                // A value that is not a Throwable throws ClassCastException here.
                Throwable error = (Throwable) value;
                this.profileView.setLoading(false);
                error.printStackTrace();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        FlowBlockListView listView = this.profileView;
        if (item.getItemId() == R.id.menu_photo) {
            listView.presenter.takePhoto();
        } else if (item.getItemId() == R.id.menu_gallery) {
            listView.presenter.pickFromGallery();
        }
        // Returning true marks every click as handled, including items other than photo and
        // gallery, which do nothing.
        return true;
    }
}
