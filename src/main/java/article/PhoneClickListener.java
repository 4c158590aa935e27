package article;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evsanor.dravino.android.reading.seltanix.views.SocialNetworksView;

/**
 * The channel's phone button: opens the dialer with the channel's number. Without a dialer nothing
 * happens.
 */
public final class PhoneClickListener implements View.OnClickListener {
    public final SocialNetworksView view;
    public final String phone;

    public PhoneClickListener(SocialNetworksView view, String phone) {
        this.view = view;
        this.phone = phone;
    }

    @Override
    public void onClick(View v) {
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
