package app.articles;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

/**
 * Dialog that hands back presses to a listener instead of dismissing itself
 */
public final class BackAwareDialog extends Dialog {
    public BackListener listener;

    public BackAwareDialog(@NonNull Context context, @StyleRes int themeId) {
        super(context, themeId);
    }

    @Override
    public void onBackPressed() {
        if (listener != null) {
            listener.onBack();
        }
    }

    public interface BackListener {
        void onBack();
    }
}
