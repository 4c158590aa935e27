package q0;

import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

/** AndroidX's TextViewCompat under the name a renaming tool gave it: each call is handed on. */
public final class g_2 {

    private g_2() {
    }

    /** setTextAppearance */
    public static void f(TextView textView, int resId) {
        TextViewCompat.setTextAppearance(textView, resId);
    }
}
