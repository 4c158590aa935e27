// Stand-in for Braze's (Appboy) link action: the URI a message or card opens.
package com.appboy.ui.actions;

import android.net.Uri;

public class UriAction {
    private final Uri uri;

    public UriAction(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
