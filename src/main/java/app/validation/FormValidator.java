package app.validation;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.evsanor.dravino.android.accounts.payment.view.LabeledEditTextLayout;
import com.evsanor.dravino.android.china.R;

import forms.ProductInfo;

/**
 * Checks the text fields of a registration or billing form before it is sent, and shows an error
 * on each field that fails.
 */
public final class FormValidator {

    /**
     * Shows message as the field's error; a null message clears it.
     */
    public void showError(TextView field, String message) {
        field.setError(message);
        if (message != null) {
            field.requestFocus();
        }
    }

    /**
     * Every configured field among fieldIds whose view is a text field must hold some text. The
     * first empty one takes the focus; returns whether all were filled.
     */
    public boolean validate(Activity activity, View root, int[] fieldIds, SparseArray<ProductInfo> fields) {
        boolean valid = true;
        for (int fieldId : fieldIds) {
            if (fields != null && fields.get(fieldId) == null) {
                continue;
            }
            View view = root.findViewById(fieldId);
            TextView textView;
            if (view instanceof LabeledEditTextLayout) {
                textView = ((LabeledEditTextLayout) view).getTextView();
            } else if (view instanceof TextView) {
                textView = (TextView) view;
            } else {
                // Spinners and missing views always hold a value.
                continue;
            }
            if (TextUtils.isEmpty(textView.getText().toString().trim())) {
                if (valid) {
                    showError(textView, activity.getString(R.string.error_field_required));
                } else {
                    textView.setError(activity.getString(R.string.error_field_required));
                }
                valid = false;
            } else {
                textView.setError(null);
            }
        }
        return valid;
    }
}
