/*
 * Empty class holding no state, only a no-argument constructor.
 */
package app.social;

public class DraftPlaceholder {
    public DraftPlaceholder() {
    }
}
