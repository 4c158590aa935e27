package app.reader.client.core.items;

/**
 * An entry of a store or library list, as the list's cells are bound to it.
 */
public abstract class BaseItem {
}
