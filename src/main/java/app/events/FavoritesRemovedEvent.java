package app.events;

/**
 * Posted on the EventBus when titles have been taken off the favourites.
 */
public final class FavoritesRemovedEvent {
}
