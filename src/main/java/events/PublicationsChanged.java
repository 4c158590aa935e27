package events;

/**
 * Posted on the EventBus when the channels or publications the user follows change; open
 * channel headers refresh their follow state.
 */
public final class PublicationsChanged {
}
