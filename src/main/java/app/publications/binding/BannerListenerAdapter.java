/*
 * Forwards a banner click from the hub banners adapter to whatever click listener the BannersView
 * holds at that moment.
 */
package app.publications.binding;

import com.evsanor.dravino.android.publications.view.BannersView;

import app.hub.adapters.HubBannersAdapter;

public final class BannerListenerAdapter implements HubBannersAdapter.OnBannerClickListener {
    public final BannersView banners;

    public BannerListenerAdapter(BannersView bannersView) {
        this.banners = bannersView;
    }

    @Override
    public void onBannerClick() {
        // Read on every click, so a listener set later still gets it; with none set, the click is
        // dropped.
        final BannersView.BannerClickListener listener = this.banners.getListener();
        if (listener != null) {
            listener.onBannerClick();
        }
    }
}
