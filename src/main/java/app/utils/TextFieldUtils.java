package app.utils;

import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Reads the text typed into a form field.
 */
public final class TextFieldUtils {

    private TextFieldUtils() {
    }

    /**
     * The text of the layout's edit text; empty when the layout or its edit text is missing.
     */
    public static String getText(TextInputLayout layout) {
        EditText editText = layout != null ? layout.getEditText() : null;
        if (editText == null || editText.getText() == null) {
            return "";
        }
        return editText.getText().toString();
    }
}
