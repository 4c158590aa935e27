package app.reader.mobile.shared.thumbnails;

/**
 * A view that draws itself again when its content changed.
 */
public interface Redrawable {
    void redraw();
}
