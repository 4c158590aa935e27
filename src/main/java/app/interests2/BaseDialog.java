package app.interests2;

import android.app.Dialog;
import android.content.Context;

/**
 * A themed dialog; requestFeature asks for a window feature, before any content is set.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public final boolean requestFeature(int featureId) {
        return requestWindowFeature(featureId);
    }
}
