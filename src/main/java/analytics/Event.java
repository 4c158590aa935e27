package analytics;

import readingstats.ReadingMapEntry;

/**
 * A reading-map entry that carries its own reading frames and writes them into its JSON; each kind
 * says how many frames make a valid entry.
 */
public abstract class Event extends ReadingMapEntry {

    public abstract boolean hasValidFrameCount();
}
