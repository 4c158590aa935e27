package common.app.shared.core.library;

import android.view.View;
import android.view.ViewGroup;

import app.analytics2.AnalyticsTracker;
import app.callbacks4.CardProvider;
import app.di3.AppComponent2;
import cards.AdsManager;
import ui.BaseActivity;

/**
 * The ad of a list in an activity: made by the app's ad card provider when ads apply, and told to
 * its owner through onAdLoaded and, when the controller lets it go, onAdClosed.
 */
public abstract class AdController {
    public BaseActivity activity;
    public View adView;

    public AdController(BaseActivity activity) {
        this.activity = activity;
    }

    public abstract void onAdClosed(boolean adClose);

    public abstract void onAdLoaded();

    /** The ad card provider, or null while no ad applies. */
    public CardProvider getProvider() {
        AdsManager manager = AppComponent2.current().getAdsManager();
        return manager != null && manager.isApplicable() ? manager : null;
    }

    /** Makes the ad's view for parent, or null when no ad applies or the controller is destroyed. */
    public View createAdView(ViewGroup parent) {
        CardProvider provider = activity == null ? null : getProvider();
        if (provider == null) {
            return null;
        }
        adView = provider.createView(parent, null, AnalyticsTracker.HomeTab.Publications);
        onAdLoaded();
        return adView;
    }

    /** Lets go of the ad and the activity; the controller makes no ad afterwards. */
    public void destroy() {
        if (adView != null) {
            adView = null;
            onAdClosed(false);
        }
        activity = null;
    }
}
