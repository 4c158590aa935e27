// Stand-in for the Twitter SDK's tweet composer view: a text field whose text goes to the composer's listener.
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ComposerView extends LinearLayout {
    public final EditText textView;
    public a_2.a_3 j;

    public ComposerView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        textView = new EditText(context);
        addView(textView);
        j = new a_2.b_2(this);
    }

    public String getTweetText() {
        return textView.getText().toString();
    }
}
