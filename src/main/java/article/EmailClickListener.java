package article;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evsanor.dravino.android.reading.seltanix.views.SocialNetworksView;

/**
 * The channel's e-mail button: opens a new mail to the channel's address. Without a mail app
 * nothing happens.
 */
public final class EmailClickListener implements View.OnClickListener {
    public final SocialNetworksView view;
    public final String email;

    public EmailClickListener(SocialNetworksView view, String email) {
        this.view = view;
        this.email = email;
    }

    @Override
    public void onClick(View v) {
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
