package com.evsanor.dravino.android.reading.seltanix.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.view.AvatarView;

/**
 * Inflates the bookmark layout into itself and keeps the avatar, username, message and "more" text
 * views for callers to fill.
 */
public class SocialInfoBookmark extends LinearLayout {
    public final AvatarView avatar;
    public final TextView messageText;
    public final TextView moreText;
    public final TextView username;

    public SocialInfoBookmark(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.article_socialinfo_bookmark, this);

        avatar = (AvatarView) findViewById(R.id.avatar);
        username = (TextView) findViewById(R.id.username);
        TextView postDate = (TextView) findViewById(R.id.post_date);
        // This id comes from a library's resource class, not the app's own R.
        messageText = (TextView) findViewById(com.appboy.R.id.text);
        moreText = (TextView) findViewById(R.id.text_more);
    }

    @Override
    public void onDetachedFromWindow() {
        // Releases the avatar when the view leaves the window, before the framework's own detach
        // handling.
        avatar.release();
        super.onDetachedFromWindow();
    }
}
