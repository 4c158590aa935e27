/*
 * Inflates the social-networks layout into itself and keeps one reference to each of its six
 * contact buttons. bindLink then either shows a button and opens its link on click, or hides the
 * button when there is no link.
 */
package com.evsanor.dravino.android.reading.seltanix.views;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evsanor.dravino.android.china.R;

import app.articledetails.ViewActionListener;

public class SocialNetworksView extends LinearLayout {
    public static final int UNSET = 0;

    public final View facebookButton;
    public final View twitterButton;
    public final View googleButton;
    public final View webButton;
    public final View emailButton;
    public final View phoneButton;

    public SocialNetworksView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View inflated = LayoutInflater.from(context).inflate(R.layout.social_networks, this);
        this.facebookButton = inflated.findViewById(R.id.communicate_facebook);
        this.twitterButton = inflated.findViewById(R.id.communicate_twitter);
        this.googleButton = inflated.findViewById(R.id.communicate_google);
        this.webButton = inflated.findViewById(R.id.communicate_web);
        this.emailButton = inflated.findViewById(R.id.communicate_email);
        this.phoneButton = inflated.findViewById(R.id.communicate_phone);
    }

    /**
     * A null link sets the button to GONE, so it takes no space. A non-null link makes it visible
     * and replaces any earlier click listener with a ViewActionListener for that URI.
     */
    public final void bindLink(View button, Uri link) {
        if (link != null) {
            button.setVisibility(VISIBLE);
            button.setOnClickListener(new ViewActionListener(this, link));
        } else {
            button.setVisibility(GONE);
        }
    }

}
