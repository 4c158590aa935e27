package app.callbacks4;

/**
 * The state of a card or banner slot of the hub: whether it has something to show.
 */
public interface AdData {
    boolean isShown();
}
