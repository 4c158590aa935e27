package common;

/**
 * An action a dialog runs once when its button is confirmed.
 */
public interface DialogAction {
    void execute();
}
