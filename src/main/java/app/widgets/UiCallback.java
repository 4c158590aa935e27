package app.widgets;

/**
 * Marks a handler of UI events (app.reading.load.UiEventHandler). No code calls a handler through
 * this type, so it declares no methods.
 */
public interface UiCallback {
}
