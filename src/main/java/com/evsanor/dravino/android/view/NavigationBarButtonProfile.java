package com.evsanor.dravino.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.evsanor.dravino.android.core.Service;

/**
 * The profile button of the bottom navigation: a registered user sees their name under it, anyone
 * else the title the button was configured with.
 */
public class NavigationBarButtonProfile extends NavigationBarButton {
    public CharSequence defaultTitle;

    public NavigationBarButtonProfile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTitle(int title) {
        super.setTitle(title);
        defaultTitle = titleView.getText();
    }

    /** Called with the current service whenever it changes. */
    public void update(Service service) {
        String name = service != null && service.isRegisteredUser() ? service.getDisplayTitle() : null;
        titleView.setText(TextUtils.isEmpty(name) ? defaultTitle : name);
    }
}
