/*
 * Builds the body of the auto-translation offer as a vertical column. It holds a message naming
 * the source and target languages from the dialog's Content, then a checkbox whose state callers
 * read through isAutoTranslateChecked.
 */
package com.evsanor.dravino.android.reading.seltanix.dialog.autotranslate;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.dravino.android.china.R;

import app.ui.UiUtils;

/**
 * Body of the auto-translation offer: which languages it is about, and the switch to translate
 * that pair automatically from now on.
 */
public class AutoTranslatePromptView extends LinearLayout {
    public final TextView message;
    public final CheckBox autoTranslate;

    public AutoTranslatePromptView(Context context, AutoTranslateDialog.Content content) {
        super(context);
        setOrientation(VERTICAL);
        int padding = UiUtils.dpToPx(20);
        // Padding is 20dp on the left, top and right and none at the bottom.
        setPadding(padding, padding, padding, 0);
        message = new TextView(context);
        // The format string gets the source language's name first and the target's second;
        // swapping them reverses the message.
        message.setText(context.getString(R.string.translated_popup_auto_translate_from_to,
                content.sourceLocale.name, content.translationLocale.name));
        addView(message);
        autoTranslate = new CheckBox(context);
        autoTranslate.setText(R.string.pref_auto_translate_title);
        addView(autoTranslate);
    }

    /**
     * A CheckBox starts unchecked, so this is false unless the user ticked it.
     */
    public boolean isAutoTranslateChecked() {
        return autoTranslate.isChecked();
    }
}
