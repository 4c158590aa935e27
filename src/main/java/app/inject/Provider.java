package app.inject;

/**
 * A provider of the app's graph; the same contract as javax.inject.Provider, so the graph can hold
 * it as one.
 */
public interface Provider<T> extends javax.inject.Provider<T> {
}
