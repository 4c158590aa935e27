/*
 * A fixed card state whose isShown returns the flag given at construction.
 */
package app.callbacks4;

public final class StaticCardState implements AdData {

    public final boolean shown;

    public StaticCardState(boolean shown) {
        this.shown = shown;
    }

    @Override
    public boolean isShown() {
        return shown;
    }
}
