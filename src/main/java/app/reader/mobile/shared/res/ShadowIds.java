package app.reader.mobile.shared.res;

import com.evsanor.dravino.android.china.R;

/** The app's shadow drawable ids under the names the thumbnail views use. */
public final class ShadowIds {
    public static final int issue_shadow = R.drawable.issue_shadow;
    public static final int carousel_shadow = R.drawable.carousel_shadow;
    public static final int shadow2 = R.drawable.shadow2;

    private ShadowIds() {
    }
}
