package app.events;

/**
 * CHANGED: the radio moved to another article. IDLE: the article shown again is the one already
 * playing, so the player keeps it.
 */
public enum TransitionState {
    CHANGED,
    IDLE
}
