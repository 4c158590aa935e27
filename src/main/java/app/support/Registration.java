package app.support;

/**
 * One registration kept in a handler's set; the handler hands out a read-only view of them.
 */
public interface Registration {
}
