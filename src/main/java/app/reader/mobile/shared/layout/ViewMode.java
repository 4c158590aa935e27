package app.reader.mobile.shared.layout;

/**
 * How a thumbnail cell is laid out: a list row, a grid cell (large or small) or a newsstand shelf.
 */
public enum ViewMode {
    List,
    Grid,
    GridSmall,
    Newsstand
}
