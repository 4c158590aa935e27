package app.reader.mobile.shared.res;

import com.evsanor.dravino.android.china.R;

/** The app's view ids under the names the thumbnail views use. */
public final class ViewIds {
    public static final int downloadProgress = R.id.downloadProgress;
    public static final int itemInfo = R.id.itemInfo;
    public static final int titleNoImage = R.id.titleNoImage;

    private ViewIds() {
    }
}
