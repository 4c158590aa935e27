package cards;

import app.callbacks4.CardProvider;

/**
 * The provider of the ad cards; AppComponent2.getAdsManager finds it among the card providers.
 */
public interface AdsManager extends CardProvider {
}
