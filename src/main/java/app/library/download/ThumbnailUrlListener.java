/*
 * A SAX end-text callback that turns an element's text into a full page request URL and appends it
 * to the pageIds of the held library item.
 */
package app.library.download;

import android.sax.EndTextElementListener;

import com.evsanor.dravino.android.china.R;
import com.evsanor.dravino.android.core.Service;
import com.evsanor.dravino.android.core.mylibrary.LibraryManager;
import com.evsanor.dravino.android.core.mylibrary.MyLibraryItem;

import app.common.MutableValue;

import app.di3.AppComponent2;

import app.ui.UiUtils;

import app.image.SizeSnapper;

import java.util.Locale;

public class ThumbnailUrlListener implements EndTextElementListener {
    public final MutableValue holder;
    /**
     * Supplies details, which is sent as the activationNumber parameter.
     */
    public final Service service;

    public ThumbnailUrlListener(LibraryManager accountsManager, MutableValue holder, Service service) {
        this.holder = holder;
        this.service = service;
    }

    @Override // android.sax.EndTextElementListener
    public void end(String body) {
        // Nothing is appended while no item is held, and each element adds one more entry, so
        // repeated elements build the list in document order.
        if (this.holder.value != null) {
            // The body forms the start of the URL, with the parameters following after &.
            // thumbnailWidth is fixed at 768, and the value after true|| is the slider image
            // height in pixels divided by UiUtils.density, truncated to int, then snapped by
            // SizeSnapper.
            String page = String.format(Locale.US, "%s&clientVer=%s&activationNumber=%s&ClientNumber=%d&ClientAddress=00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00:00&thumbnailWidth=%d&optionalParameters=true||%s|1&statistics=", body, AppComponent2.current().appSettings.clientVersion, this.service.details, Integer.valueOf(AppComponent2.current().appSettings.getClientNumber()), 768, Integer.valueOf(SizeSnapper.snapToImageSize((int) (AppComponent2.current().appContext.getResources().getDimensionPixelOffset(R.dimen.slider_item_image_height) / UiUtils.density))));
            ((MyLibraryItem) this.holder.value).pageIds.add(page);
        }
    }
}
