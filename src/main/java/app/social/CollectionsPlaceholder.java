/*
 * Empty class with no state, only a no-argument constructor.
 */
package app.social;

public class CollectionsPlaceholder {
    public CollectionsPlaceholder() {
    }
}
