package grid;

/**
 * Cell width for a grid whose cells each keep spacing on their end side (the list's end padding
 * is reduced by the same spacing).
 */
public final class GridColumnCalculator {

    private GridColumnCalculator() {
    }

    /**
     * For example, spacing 8, 3 columns and 600 px give (600 - 24) / 3 = 192. Never below 0.
     */
    public static int calculate(int spacing, int columns, int availableWidth, int visibleColumns) {
        if (visibleColumns <= 0) {
            return 0;
        }
        return Math.max(0, (availableWidth - spacing * columns) / visibleColumns);
    }
}
