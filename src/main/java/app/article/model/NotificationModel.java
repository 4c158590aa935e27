package app.article.model;

/**
 * The app's notification state, one per process; built by AppInitializer and kept on the graph.
 */
public final class NotificationModel {
}
