package app.player.session;

/**
 * An entry of the radio session's section list. Its holder redraws the entry when told to update,
 * as after the session moved to another article.
 */
public interface SectionEntry {
    /** Shows a section entry and redraws it from the entry's current state. */
    interface Holder {
        void update();
    }
}
