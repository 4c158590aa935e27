package cards;

import app.callbacks4.CardProvider;

/**
 * The provider of the feed's own cards; AppComponent2.getFeedCardManager finds it among the card
 * providers.
 */
public interface FeedCardManager extends CardProvider {
}
