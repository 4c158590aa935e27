package app.support;

/**
 * One registration kept in a TaggedHandler's set; {@link TaggedHandler#getSnapshot()} hands out a read-only view of them.
 */
public interface Registration {
}
