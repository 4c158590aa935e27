// Stand-in for the Twitter SDK's tweet composer controller (renamed): a posted tweet opens the web tweet page.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Intent;
import android.net.Uri;

public class a_2 {
    // Told when the user posts the tweet.
    public interface a_3 {
        void a(String tweetText);
    }

    public static class b_2 implements a_3 {
        public final ComposerView view;

        public b_2(ComposerView view) {
            this.view = view;
        }

        @Override
        public void a(String tweetText) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(tweetText)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        }
    }
}
